/*
 * Registers a new account. init wires Register to a network check that, when a network is present
 * and Validation passes, hides the keyboard and starts the Register task; it also wires Cancel to
 * onBackPressed. Validation tests the fields in a fixed order and toasts the first failure.
 * Register posts class name, password, email and contact number to signup.php. A JSON reply with
 * status "true" and a non-empty id closes this screen with a success toast; other replies show the
 * server's info text or a generic error.
 */
package com.PelriVo.classcaremini;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class Signup extends ActionBarActivity {

    /**
     * These four edit texts are read both by Validation on the UI thread and by Register when it
     * builds the form.
     */
    EditText emailEdt, passwordEdt, contactEdt, classesEdt;
    TextView register, cancel;
    RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // find views...
        emailEdt = (EditText) findViewById(R.id.emailSignUp);
        passwordEdt = (EditText) findViewById(R.id.passwordSignUp);
        contactEdt = (EditText) findViewById(R.id.contactSignUp);
        classesEdt = (EditText) findViewById(R.id.classesNameSignUp);
        register = (TextView) findViewById(R.id.registerSignUp);
        cancel = (TextView) findViewById(R.id.SignUpCancel);
        // rl supplies the window token used to hide the keyboard before the request starts.
        rl=(RelativeLayout)findViewById(R.id.SignUpRelative);
        getSupportActionBar().hide();
        // call method....
        init();
    }

    protected void init() {

        // when user click on register then go to Register method[Asy Task].....
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CheckCon();
            }

            // CheckCon is declared inside the click listener, so the Retry button's call reaches
            // this same method. The network is tested before the fields, so with no network the
            // dialog appears even for invalid input, and Retry repeats both checks.
            void CheckCon() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    if (Validation()) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rl.getWindowToken(), 0);

                        // A fresh Register is made for each attempt, since an AsyncTask runs only
                        // once.
                        new Register().execute();
                    }
                } else {
                    AlertDialog.Builder al = new AlertDialog.Builder(Signup.this);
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
        });

        // when user click on cancel then call onbackpressed method [destroy
        // current activity]
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // onBackPressed ends this activity and returns to the screen that opened it, such
                // as Signin.
                onBackPressed();

            }
        });
    }

    // This method validate the field [if it enter wrong then call Toast]
    protected boolean Validation() {

        // valid starts false and becomes true only in the innermost branch, so each failing check
        // leaves it false after its toast. For example, a valid email with contact "98765" shows
        // "Invalid Contact", and the later fields are not checked.
        boolean valid = false;

        if (emailValidator(emailEdt.getText().toString())) {
            // The contact must be exactly 10 characters; what those characters are is not checked
            // here.
            if (contactEdt.getText().toString().length() == 10) {

                // The class name needs at least five characters: "Maths" passes and "Bio" fails.
                if (classesEdt.getText().toString().length() > 4) {
                    // passwordEdt.length() is the length of the field's text, so five or more
                    // characters pass.
                    if (passwordEdt.length() > 4) {
                        valid = true;
                    } else {
                        Toast.makeText(this, "Password Length Must be Minimum 5",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Invalid Classname", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Toast.makeText(this, "Invalid Contact", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
        }

        return valid;

    }

    // Match the Email Validation..
    public boolean emailValidator(String email) {
        // This is the same pattern as on the sign-in screen, so any address accepted here also
        // passes sign-in validation.
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }


    /**
     * Follows the same request flow as sign-in: pd blocks the screen while doInBackground posts
     * the form, and "Default" marks any non-200 reply or caught exception.
     */
    public class Register extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Signup.this);
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
            pd.setMessage("Sign Up...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {

            HttpClient client = new DefaultHttpClient();
            // The base URL comes from "server_url" in "Prefrence", with a built-in fallback, and
            // signup.php is appended.
            HttpPost post = new HttpPost(getSharedPreferences("Prefrence", MODE_PRIVATE).getString("server_url",
                    "https://dev.service.example/mini/") + "signup.php");
            String resString = "Default";
            ArrayList<NameValuePair> array = new ArrayList<NameValuePair>();
            // The form keys class_name, password, email and contact_no are what signup.php
            // receives.
            array.add(new BasicNameValuePair("class_name", classesEdt.getText().toString()));
            array.add(new BasicNameValuePair("password", passwordEdt.getText().toString()));
            array.add(new BasicNameValuePair("email", emailEdt.getText().toString()));
            array.add(new BasicNameValuePair("contact_no", contactEdt.getText().toString()));
            try {
                post.setEntity(new UrlEncodedFormEntity(array));
                try {
                    HttpResponse response = client.execute(post);

                    // A non-200 status is not logged here; it simply leaves "Default".
                    if (response.getStatusLine().getStatusCode() == 200) {
                        resString = EntityUtils.toString(response.getEntity());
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

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first so the dialog closes on every outcome.
            pd.dismiss();
            if (result.equals("Default")) {
                Toast.makeText(Signup.this, "Something went Wrong", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // Success requires status "true" and a non-empty "id". If "id" is empty,
                    // nothing is shown. If "id" is absent, getString throws and the catch shows
                    // "Something went Wrong".
                    if (object.getString("status").equals("true")) {
                        if (!object.getString("id").equals("")) {
                            // A successful registration leaves this screen through onBackPressed,
                            // returning to the caller, and then shows the success toast.
                            onBackPressed();
                            Toast.makeText(Signup.this, "Register Sucessfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any status other than "true" shows the server's info text; a missing
                        // info key throws into the catch below.
                        String error = object.getString("info");
                        Toast.makeText(Signup.this, error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Signup.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            super.onPostExecute(result);
        }
    }


}
