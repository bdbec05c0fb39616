/*
 * Robolectric tests of the app's entry points. launch() resolves the manifest's launcher to
 * Signin, signedIn() signs up and signs in against the local AccountServer, and next() builds the
 * activity that was started last. Each click that starts a screen must be followed by next()
 * before the next such click, since next() takes one started intent off the queue and checks its
 * class.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts at the manifest's launcher, and home and a batch's dashboard reach their screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSignin() throws Exception {
        // The launcher must resolve to exactly one activity, and Signin must show the email field
        // and the submit button.
        Signin signin = launch();
        assertNotNull(signin.findViewById(R.id.SignInEmail));
        assertNotNull(signin.findViewById(R.id.signinSubmit));
    }

    @Test
    public void homeOpensBatchListAndImport() throws Exception {
        MainDashBoard home = signedIn();
        click(home, R.id.DashBoardBatchList);
        next(MainActivity.class);
        click(home, R.id.DashBoardImport);
        next(ListExcelFiles.class);
    }

    /**
     * The batch has to be in the batch table before dashboard() can find it on the list and tap
     * it.
     */
    @Test
    public void batchDashboardOpensItsFourScreens() throws Exception {
        DataBaseHelper db = new DataBaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        db.insertDetailsBatchTable(new BatchDetails("10-A", null));
        Dashboard dashboard = dashboard("10-A");
        assertEquals("10-A", dashboard.getSupportActionBar().getTitle());
        click(dashboard, R.id.DashboardAttendance);
        // Each screen is built from an intent with no extras, yet its batch field must hold the
        // tapped batch, so the value comes from the preference written when the batch was tapped.
        assertEquals("10-A", next(StudentList.class).BatchName);
        click(dashboard, R.id.DashboardExam);
        assertEquals("10-A", next(ExamStudentList.class).BatchName);
        click(dashboard, R.id.DashboardCustomMsg);
        assertEquals("10-A", next(CustomMsgStudentList.class).BatchName);
        click(dashboard, R.id.DashboardAddStudent);
        assertEquals("10-A", next(AddStudent.class).studentBatchName);
    }
}
