/*
 * Stand-in for the app's sign-up/sign-in server, which can't be had here. A small HTTP server on
 * the JDK's com.sun.net.httpserver that keeps accounts in memory for its own life and answers
 * POST /mini/signup.php and /mini/login.php the way Signup and Signin read them.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountServer {

    /** One kept account: the form fields of its sign-up, and the day it was made. */
    static class Account {
        int id;
        Map<String, String> form;
        LocalDate created;
    }

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    HttpServer http;

    /** Starts on 127.0.0.1 and the given port (0: any free one). */
    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/mini/signup.php", exchange -> answer(exchange, signup(form(exchange))));
        http.createContext("/mini/login.php", exchange -> answer(exchange, login(form(exchange))));
        http.start();
    }

    /** The base address the app's "server_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mini/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Map<String, String> account(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.form;
    }

    public synchronized String signup(Map<String, String> form) {
        String email = form.get("email");
        if (email == null || email.isEmpty() || form.get("password") == null)
            return json("status", "false", "info", "Email and password are required");
        if (accounts.containsKey(email))
            return json("status", "false", "info", "Email already registered");
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.form = form;
        account.created = LocalDate.now();
        accounts.put(email, account);
        return json("status", "true", "id", String.valueOf(account.id));
    }

    synchronized String login(Map<String, String> form) {
        Account account = accounts.get(form.get("email"));
        if (account == null || !account.form.get("password").equals(form.get("password")))
            return json("status", "false", "info", "Invalid email or password");
        // An account runs for a year from its sign-up.
        return json("status", "true", "className", account.form.get("class_name"),
                "expireDate", account.created.plusYears(1).toString());
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
