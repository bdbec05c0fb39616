/*
 * Runs sign-up and sign-in through the app's screens against an account server whose records the
 * tests read back. signupScreen opens Signup from a Signin screen and types a valid form, and a
 * test may then spoil one of its fields. offline removes the active network so that the app shows
 * its no-connection dialog. A successful sign-in is checked through the shared preferences it
 * writes, and failures through toasts or the alert dialog's title.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** Sign up and sign in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * Starts from a Signin screen, so one launch can open several sign-up screens in turn.
     */
    static Signup signupScreen(Signin signin, String email) {
        click(signin, R.id.SignUp);
        Signup signup = next(Signup.class);
        type(signup, R.id.emailSignUp, email, R.id.contactSignUp, "9876543210",
                R.id.classesNameSignUp, "Bright Classes", R.id.passwordSignUp, "secret1");
        return signup;
    }

    /**
     * A null active network is how the app sees having no connection.
     */
    static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void signUpKeepsTheAccountAndReturnsToSignin() throws Exception {
        Signin signin = launch();
        Signup signup = signupScreen(signin, "new.teacher@school.in");
        clickAndWait(signup, R.id.registerSignUp);
        // Success finishes Signup, and the server keeps the form's class name and contact number.
        assertTrue(signup.isFinishing());
        assertEquals("Register Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Bright Classes", server().account("new.teacher@school.in").get("class_name"));
        assertEquals("9876543210", server().account("new.teacher@school.in").get("contact_no"));

        // Registering the same email a second time is refused by the server, and the screen stays
        // open.
        Signup again = signupScreen(signin, "new.teacher@school.in");
        clickAndWait(again, R.id.registerSignUp);
        assertFalse(again.isFinishing());
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpRefusesEachBadFieldAndNoNetwork() throws Exception {
        // Each case spoils one field of an otherwise valid form: an email with nothing after @, a
        // nine-digit contact, a four-letter class name, or a four-character password.
        Object[][] bad = {
                {R.id.emailSignUp, "someone@", "Invalid Email Address"},
                {R.id.contactSignUp, "987654321", "Invalid Contact"},
                {R.id.classesNameSignUp, "Brig", "Invalid Classname"},
                {R.id.passwordSignUp, "1234", "Password Length Must be Minimum 5"}};
        for (Object[] field : bad) {
            Signup screen = signupScreen(launch(), "someone@school.in");
            type(screen, field[0], field[1]);
            clickAndWait(screen, R.id.registerSignUp);
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms becomes an account.
        assertNull(server().account("someone@school.in"));

        Signup signup = signupScreen(launch(), "someone@school.in");
        offline(signup);
        click(signup, R.id.registerSignUp);
        assertEquals("No Internet Connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(server().account("someone@school.in"));
    }

    @Test
    public void signInStoresTheClassAndOpensHome() throws Exception {
        Signin signin = launch();
        clickAndWait(signupScreen(signin, "sign.in@school.in"), R.id.registerSignUp);
        signIn(signin, "sign.in@school.in", "secret1");
        next(MainDashBoard.class);
        assertTrue(signin.isFinishing());
        // The class name and expiry come from the login reply. The server sets expiry one year
        // from sign-up, which here is today.
        SharedPreferences prefs = signin.getSharedPreferences("Prefrence", 0);
        assertEquals("Bright Classes", prefs.getString("classes_Name", null));
        assertEquals(java.time.LocalDate.now().plusYears(1).toString(), prefs.getString("expired_Date", null));
    }

    @Test
    public void signInRefusals() throws Exception {
        Signin signin = launch();
        clickAndWait(signupScreen(signin, "refused@school.in"), R.id.registerSignUp);

        signIn(signin, "refused@school.in", "wrong12");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        // The server would answer this email with "Invalid email or password", so the "Enter Valid
        // Email" toast shows that the app itself refuses it.
        signIn(signin, "refused.school.in", "secret1");
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());

        // A server started on any free port and stopped at once leaves an address that nothing
        // answers, so pointing server_url at it makes the request fail.
        AccountServer down = new AccountServer(0);
        down.stop();
        signin.getSharedPreferences("Prefrence", 0).edit().putString("server_url", down.url()).commit();
        signIn(signin, "refused@school.in", "secret1");
        assertEquals("Something went Wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(signin.isFinishing());

        offline(signin);
        click(signin, R.id.signinSubmit);
        assertEquals("No Internet Connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(signin.isFinishing());
    }
}
