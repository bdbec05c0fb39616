/*
 * Tests attendance end to end. students() gives batch 10-A three students, inserted out of name
 * order, plus one student in another batch. marked() sets statuses on the StudentList rows, and
 * saved() confirms the save dialog and lands on Confirmation_Attendance. The tests then check the
 * stored rows, plus the SMS recorded through the content resolver and the SmsManager shadow.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** Attendance, its SMS to guardians, and AttendanceAdapter.SentMessage. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds the date as the stored rows and messages are expected to show it: no leading zeros
     * and a month counted from 1, so 5 March 2026 becomes "5-3-2026".
     */
    static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    /**
     * Chitra is inserted first, yet the list and the stored rows come out as Asha, Bala, Chitra,
     * so the rows are ordered by name. Other is in 9-B and must not appear.
     */
    @Before
    public void students() {
        db.insertDetailsBatchTable(new BatchDetails("10-A", null));
        addStudent(db, "Chitra", "9876543212", "10-A", "9123456782");
        addStudent(db, "Asha", "9876543210", "10-A", "9123456780");
        addStudent(db, "Bala", "9876543211", "10-A", "9123456781");
        addStudent(db, "Other", "9876543219", "9-B", "9123456789");
    }

    /** Asha stays present, Bala is marked absent and Chitra on leave, on batch 10-A's list. */
    StudentList marked() throws Exception {
        Dashboard dashboard = dashboard("10-A");
        click(dashboard, R.id.DashboardAttendance);
        StudentList list = next(StudentList.class);
        ListView rows = (ListView) list.findViewById(R.id.StudentList);
        // Three rows show that the 9-B student is left out, and every status starts as Present.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(List.of("Present", "Present", "Present"), list.status);
        // Row 1 is Bala: tapping Leave and then Absent leaves Absent, so the last tap wins. Row 2,
        // Chitra, becomes Leave. row() lays the list out first so that its children exist.
        row(rows, 1).findViewById(R.id.statusLeave).performClick();
        row(rows, 1).findViewById(R.id.statusAbsent).performClick();
        row(rows, 2).findViewById(R.id.statusLeave).performClick();
        return list;
    }

    Confirmation_Attendance saved() throws Exception {
        StudentList list = marked();
        // Saving asks for confirmation first. Only the positive answer stores the rows and opens
        // Confirmation_Attendance.
        menu(list, R.id.SaveIntoDb);
        yes();
        return next(Confirmation_Attendance.class);
    }

    @Test
    public void takeAttendanceStoresARowPerStudentWithToday() throws Exception {
        saved();
        List<String> stored = new ArrayList<String>();
        for (AttendanceDetails row : db.getAllStudentAttendanceDetails())
            stored.add(row.StudentName + " " + row.BatchName + " " + row.Status + " " + row.Date);
        // One row per student of 10-A, in name order, each dated today.
        assertEquals(List.of("Asha 10-A Present " + today(), "Bala 10-A Absent " + today(),
                "Chitra 10-A Leave " + today()), stored);
    }

    @Test
    public void cancelInTheDialogStoresNothing() throws Exception {
        StudentList list = marked();
        menu(list, R.id.SaveIntoDb);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(db.getAllStudentAttendanceDetails().isEmpty());
        // Cancelling keeps the list screen open, so the marks can still be saved.
        assertFalse(list.isFinishing());
    }

    @Test
    public void sendGoesToTheGuardiansOfTickedGroupsAndRemembersTheTemplates() throws Exception {
        Confirmation_Attendance confirm = saved();
        View send = confirm.findViewById(R.id.sendMsgForAttendanceConfirm);
        EditText leave = (EditText) confirm.findViewById(R.id.leaveContent);
        // Send stays disabled until at least one status group is ticked, and unticking the only
        // ticked group disables it again.
        assertFalse(send.isEnabled());
        click(confirm, R.id.PresentCheck);
        assertTrue(send.isEnabled());
        click(confirm, R.id.PresentCheck);
        assertFalse(send.isEnabled());
        click(confirm, R.id.AbsentCheck);
        click(confirm, R.id.LeaveCheck);
        // Ticking Leave fills its field with the screen's leaveMsg template. The test then
        // replaces that text with placeholders written as "% name %".
        assertEquals(confirm.leaveMsg, leave.getText().toString());
        leave.setText("% student_name % of % batch_name % was on leave on % current_date %");
        click(confirm, R.id.sendMsgForAttendanceConfirm);

        // Only Absent and Leave are ticked, so Asha, who is Present, gets nothing. Bala's guardian
        // gets the default absent text, and Chitra's guardian gets the edited template with her
        // name, batch and date filled in. Each send is also inserted into the SMS provider.
        assertEquals(List.of("9123456781: Dear Parents, would like to inform that Bala was absent attending 10-A batch on "
                        + today() + " . Thank you.",
                "9123456782: Chitra of 10-A was on leave on " + today()), recorded());
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9123456782", last.getDestinationAddress());
        assertEquals("Chitra of 10-A was on leave on " + today(), last.getText());
        // After sending, the confirmation finishes and the batch list opens.
        assertTrue(confirm.isFinishing());
        next(MainActivity.class);

        // A second save shows the edited leave template, so the template persists beyond the
        // screen. Cancel sends nothing more and also finishes.
        Confirmation_Attendance nextTime = saved();
        click(nextTime, R.id.LeaveCheck);
        assertEquals("% student_name % of % batch_name % was on leave on % current_date %",
                ((EditText) nextTime.findViewById(R.id.leaveContent)).getText().toString());
        click(nextTime, R.id.cancelMsgAttendanceConfirm);
        assertEquals(2, recorded().size());
        assertTrue(nextTime.isFinishing());
    }

    @Test
    public void sentMessageSendsTheGivenTextToTheGivenNumber() {
        // SentMessage uses none of the list data, so empty lists are enough to build the adapter.
        AttendanceAdapter adapter = new AttendanceAdapter(RuntimeEnvironment.getApplication(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), "10-A");
        adapter.SentMessage("9123456780", "Fees due on Monday");
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9123456780", last.getDestinationAddress());
        assertEquals("Fees due on Monday", last.getText());
        assertEquals(List.of("9123456780: Fees due on Monday"),
                recorded());
    }
}
