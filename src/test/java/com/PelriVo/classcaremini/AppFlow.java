package com.PelriVo.classcaremini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.AccountServer;

/** Walks the app from its start, the manifest's launcher, the way a user goes. */
class AppFlow {

    static AccountServer server;
    static int accounts;

    static synchronized AccountServer server() throws IOException {
        if (server == null)
            server = new AccountServer(0);
        return server;
    }

    /** The launcher activity the manifest names, opened with the app pointed at the stand-in. */
    static Signin launch() throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("Prefrence", 0).edit()
                .putString("server_url", server().url()).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(Signin.class, main).setup().get();
    }

    /** Types into the screen's fields, by id, in pairs of id and text. */
    static void type(Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button that fires an AsyncTask and lets the task run to its end. */
    static void clickAndWait(Activity screen, int id) {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        click(screen, id);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up a new account on the stand-in and signs in with it from the launcher. */
    static MainDashBoard signedIn() throws IOException {
        String email = "teacher" + (++accounts) + "@school.in";
        Map<String, String> form = new HashMap<String, String>();
        form.put("email", email);
        form.put("password", "secret1");
        form.put("class_name", "Bright Classes");
        form.put("contact_no", "9876543210");
        server().signup(form);
        Signin signin = launch();
        signIn(signin, email, "secret1");
        return next(MainDashBoard.class);
    }

    /** Types the email and password on Signin, submits, and lets the sign-in run to its end. */
    static void signIn(Signin signin, String email, String password) {
        type(signin, R.id.SignInEmail, email, R.id.SignInPassword, password);
        clickAndWait(signin, R.id.signinSubmit);
    }

    /** From sign-in to the batch list, then a tap on the batch (which must be stored). */
    static Dashboard dashboard(String batch) throws IOException {
        click(signedIn(), R.id.DashBoardBatchList);
        MainActivity batches = next(MainActivity.class);
        tapText(batches.findViewById(R.id.BatchListLinearLayout), batch);
        return next(Dashboard.class);
    }

    /** Opens the activity that was started last, checking that it is the screen expected. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static void menu(Activity screen, int id) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void yes() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the text under root that is the one given, as a finger on its row would. */
    static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View)
            found = (View) found.getParent();
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The row shown at a list position (headers count), laid out as a screen shows it. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** Each SMS recorded in the content provider, as "address: body". */
    static List<String> recorded() {
        List<String> sms = new ArrayList<String>();
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            sms.add(values.getAsString("address") + ": " + values.getAsString("body"));
        }
        return sms;
    }

    static void addStudent(DataBaseHelper db, String name, String number, String batch, String guardianNumber) {
        db.AddStudent(new StudentDetails(0, number, guardianNumber, name, batch, "Parent of " + name));
    }
}
