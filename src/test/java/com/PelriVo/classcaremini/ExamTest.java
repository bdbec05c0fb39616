/*
 * Drives batch 10-A's exam screen through the app flow helpers and checks the exam rows written to
 * the database and the SMS sent to guardians. Each test starts from the three students added
 * before it. filled types the exam header and the marks, and saved adds the save menu and its
 * dialog to reach the confirmation screen. stored flattens the database rows into strings, so a
 * single equals check covers them.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static com.PelriVo.classcaremini.AttendanceTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Exam marks and their SMS to guardians. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Built on the Robolectric application, so it reads the same database that the screens under
     * test write.
     */
    DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void students() {
        // The batch goes in before its students so that the 10-A dashboard lists them; the last
        // number of each student is where the SMS test expects messages, as with 9123456780 for
        // Asha.
        db.insertDetailsBatchTable(new BatchDetails("10-A", null));
        addStudent(db, "Bala", "9876543211", "10-A", "9123456781");
        addStudent(db, "Asha", "9876543210", "10-A", "9123456780");
        addStudent(db, "Chitra", "9876543212", "10-A", "9123456782");
    }

    /** Batch 10-A's exam screen with the header typed and a mark (null: absent) per student. */
    static ExamStudentList filled(String name, String passing, String total, String... marks) throws Exception {
        Dashboard dashboard = dashboard("10-A");
        click(dashboard, R.id.DashboardExam);
        ExamStudentList exam = next(ExamStudentList.class);
        ListView list = (ListView) exam.findViewById(R.id.ExamStudentList);
        type(exam, R.id.ExamNameExamTab, name, R.id.PassingMarks, passing, R.id.TotalMarks, total);
        // Marks fill the rows in list order, starting at position 1. The stored rows show that the
        // order is by name, so in saved the 42 goes to Asha, the 20 to Bala, and the null marks
        // Chitra absent.
        for (int i = 0; i < marks.length; i++) {
            View row = row(list, i + 1);
            // A null mark ticks the row's checkbox instead of typing, and the student is then
            // stored absent with "-" as the mark.
            if (marks[i] == null) {
                row.findViewById(R.id.checkBox).performClick();
            } else {
                EditText mark = (EditText) row.findViewById(R.id.stumarks);
                mark.requestFocus();
                mark.setText(marks[i]);
            }
        }
        return exam;
    }

    static Confirmation_Exam saved() throws Exception {
        ExamStudentList exam = filled("Unit 1", "35", "50", "42", "20", null);
        // Saving asks for confirmation, and yes() accepts it before the confirmation screen opens.
        menu(exam, R.id.MenuExamStudentListSave);
        yes();
        return next(Confirmation_Exam.class);
    }

    List<String> stored() {
        List<String> rows = new ArrayList<String>();
        for (ExamDetails row : db.getAllStudentExamDetails())
            rows.add(row.examName + " " + row.studentName + " " + row.batchName + " " + row.obtainedMarks + "/"
                    + row.totalMarks + " pass " + row.passingMarks + " " + row.isAbsent + " " + row.examDate);
        return rows;
    }

    @Test
    public void recordExamStoresARowPerStudent() throws Exception {
        saved();
        assertEquals(List.of("Unit 1 Asha 10-A 42/50 pass 35 false " + today(),
                "Unit 1 Bala 10-A 20/50 pass 35 false " + today(),
                "Unit 1 Chitra 10-A -/50 pass 35 true " + today()), stored());
    }

    @Test
    public void recordExamRefusesMissingDetailsPassingAboveTotalAndMissingMarks() throws Exception {
        // The first two refusals show their toast before any dialog, so no yes() follows them.
        menu(filled("", "35", "50", "42", "20", null), R.id.MenuExamStudentListSave);
        assertEquals("Please Add Exam Details", ShadowToast.getTextOfLatestToast());
        menu(filled("Unit 1", "60", "50", "42", "20", null), R.id.MenuExamStudentListSave);
        assertEquals("Passing marks always less than Total marks..", ShadowToast.getTextOfLatestToast());
        // Only two marks for three students leaves Chitra neither marked nor absent, which is
        // caught after the dialog is accepted.
        menu(filled("Unit 1", "35", "50", "42", null), R.id.MenuExamStudentListSave);
        yes();
        assertEquals("Missed to add students marks", ShadowToast.getTextOfLatestToast());
        ExamStudentList exam = filled("Unit 1", "35", "50", "42", "20", null);
        // Clicking row 3's checkbox again unticks absent, which again leaves one student with no
        // mark.
        row((ListView) exam.findViewById(R.id.ExamStudentList), 3).findViewById(R.id.checkBox).performClick();
        menu(exam, R.id.MenuExamStudentListSave);
        yes();
        assertEquals("Missed to add students marks", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void sendGoesToEachTickedGroupAndRemembersTheTemplates() throws Exception {
        Confirmation_Exam confirm = saved();
        View send = confirm.findViewById(R.id.sendMsgExamConfirm);
        // Send stays disabled until at least one group is ticked.
        assertFalse(send.isEnabled());
        click(confirm, R.id.passCheckBox);
        click(confirm, R.id.failCheckBox);
        click(confirm, R.id.absentCheckBox);
        assertTrue(send.isEnabled());
        ((EditText) confirm.findViewById(R.id.failEditText))
                .setText("% student_name %: % obtained_marks %/% total_marks % in % exam_name % on % date %");
        // Bala's 20 is under the passing 35, so only his message uses the edited fail template,
        // with each placeholder filled in. Asha passes and Chitra is absent, so their messages
        // keep the default texts.
        click(confirm, R.id.sendMsgExamConfirm);
        assertEquals(List.of(
                "9123456780: Dear parents, Asha  got 42 marks out of 50 in Unit 1 taken on " + today() + ". ",
                "9123456781: Bala: 20/50 in Unit 1 on " + today(),
                "9123456782: Dear parents, Chitra is absent in Unit 1 examination taken on " + today() + ". "),
                recorded());
        next(MainActivity.class);

        Confirmation_Exam nextTime = saved();
        click(nextTime, R.id.failCheckBox);
        // A fresh save shows the fail template that was sent last time, so templates outlive the
        // screen.
        assertEquals("% student_name %: % obtained_marks %/% total_marks % in % exam_name % on % date %",
                ((EditText) nextTime.findViewById(R.id.failEditText)).getText().toString());
        click(nextTime, R.id.failCheckBox);
        // Unticking the only ticked group disables send again.
        assertFalse(nextTime.findViewById(R.id.sendMsgExamConfirm).isEnabled());
        click(nextTime, R.id.cancelExamConfirm);
        // Cancel sends nothing, so the three earlier messages remain the whole record, and it
        // closes the screen.
        assertEquals(3, recorded().size());
        assertTrue(nextTime.isFinishing());
    }
}
