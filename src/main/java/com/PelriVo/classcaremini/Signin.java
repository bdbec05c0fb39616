/*
 * Signs a user in. onCreate binds the form views, and init wires two taps: one opens Signup, the
 * other hides the keyboard, checks the email and password, and calls CheckCon. CheckCon starts the
 * Login task when a network is reported; otherwise it shows a dialog whose Retry runs the check
 * again. Login posts the email and password as a form to login.php. On a JSON reply with status
 * "true" it stores the class name and expiry date in the "Prefrence" preferences and replaces this
 * screen with MainDashBoard.
 */
package com.PelriVo.classcaremini;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends ActionBarActivity {

    TextView signup;
    Button submit;
    EditText emailEdt, passwordEdt;
    /**
     * rl is the root layout; its window token is what the submit handler passes to hide the soft
     * keyboard.
     */
    RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // find views...
        submit = (Button) findViewById(R.id.signinSubmit);
        signup = (TextView) findViewById(R.id.SignUp);

        emailEdt = (EditText) findViewById(R.id.SignInEmail);
        passwordEdt = (EditText) findViewById(R.id.SignInPassword);
        rl = (RelativeLayout) findViewById(R.id.SignInRelative);
        getSupportActionBar().hide();

        // init must run after the findViewById calls above, because the listeners it sets use
        // signup and submit.
        init();
    }

    public void init() {

        // when click on signup then start Signup Activity..
        signup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(Signin.this, Signup.class);
                startActivity(in);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rl.getWindowToken(), 0);

                // An invalid address shows a toast and stops here. Only a valid address with a
                // password longer than four characters (five or more) reaches CheckCon.
                if (emailValidator(emailEdt.getText().toString())) {
                    if (passwordEdt.length() > 4) {
                        CheckCon();
                    }
                } else {
                    Toast.makeText(Signin.this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Any non-null active network counts as connected; the server itself is not contacted here.
     * Each Retry calls CheckCon again, so every failed retry shows a fresh dialog until a network
     * appears.
     */
    protected void CheckCon() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {

            // A new Login is made for each attempt because an AsyncTask instance can be executed
            // only once.
            new Login().execute();

        } else {
            AlertDialog.Builder al = new AlertDialog.Builder(this);
            al.setTitle("No Internet Connection");
            al.setIcon(R.drawable.ic_launcher);
            al.setMessage("Sorry, no Internet connectivity detected .Please reconnect and try again");
            al.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    CheckCon();
                }
            });
            al.show();
        }
    }

    // make class for login...
    class Login extends AsyncTask<String, String, String> {

        /**
         * pd is created in onPreExecute on the UI thread and dismissed in onPostExecute, so it
         * stays up for the whole request.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(Signin.this);
            pd.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress));
            pd.setMessage("Sign In...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            super.onPreExecute();

        }

        /**
         * Runs off the UI thread. The URL is the "server_url" value from "Prefrence", or a
         * built-in fallback, with "login.php" appended, so a stored value must end with a slash.
         * The method returns the response body, or the sentinel "Default" when the status is not
         * 200 or a caught exception occurs.
         */
        @Override
        protected String doInBackground(String... arg0) {

            /** Define HttpClient **/
            HttpClient client = new DefaultHttpClient();

            /** Define HttpPost[URL] **/
            HttpPost post = new HttpPost(
                    getSharedPreferences("Prefrence", MODE_PRIVATE).getString("server_url",
                    "https://dev.service.example/mini/") + "login.php");

            /** Define ResString For get response from web service [Default Response] **/
            String resString = "Default";


            // array list for get email & password from edt
            ArrayList<NameValuePair> array = new ArrayList<NameValuePair>();
            // The form keys email and password are what login.php receives. The edit texts are
            // read when the request is built, not when the button was pressed.
            array.add(new BasicNameValuePair("email", emailEdt.getText()
                    .toString()));
            array.add(new BasicNameValuePair("password", passwordEdt.getText()
                    .toString()));
            try {

                post.setEntity(new UrlEncodedFormEntity(array));

                try {
                    HttpResponse response = client.execute(post);

                    // Only status 200 reads the body. Any other code is just logged under the tag
                    // statusCode, so a 500 reply, for example, yields "Default".
                    if (response.getStatusLine().getStatusCode() == 200) {
                        resString = EntityUtils.toString(response.getEntity());


                    } else {
                        Log.d("statusCode",
                                String.valueOf(response.getStatusLine()
                                        .getStatusCode()));
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return resString;
        }

        // You Get Response Into resString [DO in background]
        // if resString.equal("Default") then Response get is nothing...


        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. The dialog is dismissed before any branch, so it closes on
            // success, refusal and failure alike.
            pd.dismiss();
            // The sentinel means no 200 body arrived, which covers both network errors and non-200
            // replies.
            if (result.equals("Default")) {
                Toast.makeText(Signin.this, "Something went Wrong", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // The body must be a JSON object. A missing key makes getString throw, and the
                    // catch shows "Something went Wrong".
                    JSONObject object=new JSONObject(result);
                    // Status is compared as the string "true"; getString coerces a JSON boolean
                    // true to that same string.
                    if(object.getString("status").equals("true")){
                        String expiredDate=object.getString("expireDate");
                        String classname=object.getString("className");
                        // StudentList reads "BatchName" from this same "Prefrence" file.
                        SharedPreferences.Editor editor = getSharedPreferences("Prefrence", MODE_PRIVATE).edit();
                        // classes_Name and expired_Date go into the same preferences file that
                        // holds server_url.
                        editor.putString("classes_Name", classname).apply();
                        editor.putString("expired_Date", expiredDate).apply();
                        Intent in=new Intent(Signin.this,MainDashBoard.class);
                        // finish runs before startActivity, so this screen leaves the back stack
                        // and pressing back on the dashboard does not return here.
                        finish();
                        startActivity(in);

                    }else{
                        // Any other status shows the server's info text; a missing info key throws
                        // into the catch below.
                        String msg  =object.getString("info");
                        if(msg.contains("+91")){
                            AlertDialog.Builder al = new AlertDialog.Builder(Signin.this);
                            al.setTitle("No Internet Connection");
                            al.setIcon(R.drawable.ic_launcher);
                            al.setMessage("Sorry, no Internet connectivity detected .Please reconnect and try again");
                            al.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            al.show();
                        }
                        Toast.makeText(Signin.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Signin.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            super.onPostExecute(result);
        }

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }
}
