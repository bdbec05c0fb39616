/*
 * Tests custom messages to students. students() opens CustomMsgStudentList from a batch's
 * dashboard. confirmation() ticks Asha and Chitra in 10-A and moves on to CustomMsgConfirmation.
 * The tests follow the message into the SMS provider records and the template list. The class name
 * in messages is the one signedIn() registered, Bright Classes.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Custom messages to students, and their templates. */
@RunWith(RobolectricTestRunner.class)
public class CustomMsgTest {

    DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void students() {
        db.insertDetailsBatchTable(new BatchDetails("10-A", null));
        addStudent(db, "Asha", "9876543210", "10-A", "9123456780");
        addStudent(db, "Bala", "9876543211", "10-A", "9123456781");
        addStudent(db, "Chitra", "9876543212", "10-A", "9123456782");
    }

    static CustomMsgStudentList students(String batch) throws Exception {
        click(dashboard(batch), R.id.DashboardCustomMsg);
        return next(CustomMsgStudentList.class);
    }

    /**
     * Adds one to the student index, because position 0 of the list is the header row holding the
     * select-all control.
     */
    static void tick(CustomMsgStudentList screen, int student) {
        row((ListView) screen.findViewById(R.id.listCustomMsg), student + 1).findViewById(R.id.customMsgCheck).performClick();
    }

    /** The confirmation for batch 10-A with Asha and Chitra ticked. */
    static CustomMsgConfirmation confirmation() throws Exception {
        CustomMsgStudentList list = students("10-A");
        tick(list, 0);
        tick(list, 2);
        menu(list, R.id.sendCustomMsgOptionMenu);
        return next(CustomMsgConfirmation.class);
    }

    /**
     * row(list, 0) is called only to lay the list out so its children exist; then every child's
     * template name is read.
     */
    static List<String> rows(ListView list) {
        row(list, 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.Adapter_Template_Name)).getText().toString());
        return names;
    }

    @Test
    public void selectionGoesOnToTheConfirmation() throws Exception {
        CustomMsgStudentList list = students("10-A");
        // Statuses are kept as the strings "true" and "false", one per student in list order.
        assertEquals(List.of("false", "false", "false"), list.status);
        menu(list, R.id.sendCustomMsgOptionMenu);
        // With nothing ticked, the send menu stays on the list and shows a toast.
        assertEquals("Select at least one of them", ShadowToast.getTextOfLatestToast());

        ListView rows = (ListView) list.findViewById(R.id.listCustomMsg);
        TextView all = (TextView) row(rows, 0).findViewById(R.id.CustomMsgHeaderAllTv);
        all.performClick();
        assertEquals(List.of("true", "true", "true"), list.status);
        // The header ticks every student and relabels itself, and a second tap clears them all.
        assertEquals("DeselectAll", all.getText().toString());
        all.performClick();
        assertEquals(List.of("false", "false", "false"), list.status);
        tick(list, 1);
        menu(list, R.id.sendCustomMsgOptionMenu);
        CustomMsgConfirmation confirm = next(CustomMsgConfirmation.class);
        // The confirmation receives every name with its status, not only the ticked ones.
        assertEquals(List.of("Asha", "Bala", "Chitra"), confirm.stuName);
        assertEquals(List.of("false", "true", "false"), confirm.stuStatus);
    }

    @Test
    public void sendGoesToEachTickedStudentWithNameAndClassFilled() throws Exception {
        CustomMsgConfirmation confirm = confirmation();
        click(confirm, R.id.SendCustomMsg);
        // An empty message is refused with a toast.
        assertEquals("Please Add Message ", ShadowToast.getTextOfLatestToast());
        // Cancel opens the batch list and sends nothing. The same confirmation instance is used
        // again below to send.
        click(confirm, R.id.CancelCustomMsg);
        next(MainActivity.class);
        assertTrue(recorded().isEmpty());

        // Placeholders have spaces inside the percent signs. % student_name % takes each student's
        // name, and % classname % takes the class name given at sign-up.
        type(confirm, R.id.CustomMsgEdt, "Dear % student_name %, % classname % is closed on Friday");
        click(confirm, R.id.SendCustomMsg);
        // Messages go to the students' own numbers, not the guardians', and only for ticked rows,
        // in list order.
        assertEquals(List.of("9876543210: Dear Asha, Bright Classes is closed on Friday",
                "9876543212: Dear Chitra, Bright Classes is closed on Friday"), recorded());
        next(MainActivity.class);
    }

    @Test
    public void templatesAreStoredOnceAndATapFillsTheMessage() throws Exception {
        CustomMsgConfirmation confirm = confirmation();
        click(confirm, R.id.ConfirmationPageChooseTemplate);
        Template_List templates = next(Template_List.class);
        ListView list = (ListView) templates.findViewById(R.id.TemplateList);
        // Six built-in templates are listed, one name appearing twice. Opening the list again
        // still shows six, so the defaults are not stored a second time.
        assertEquals(List.of("Student birthday", "Lecture Cancel", "Student SMS", "welcomesms Student",
                "Exam preparation", "welcomesms Student"), rows(list));
        click(confirm, R.id.ConfirmationPageChooseTemplate);
        assertEquals(6, rows((ListView) next(Template_List.class).findViewById(R.id.TemplateList)).size());

        // Tapping a template opens a new confirmation with the template's text in the message box,
        // and the earlier ticks are carried over.
        row(list, 0).performClick();
        CustomMsgConfirmation chosen = next(CustomMsgConfirmation.class);
        assertEquals("Dear % student_name % , Wishing you a happy birth day to you, many many happy returns of the day.",
                ((TextView) chosen.findViewById(R.id.CustomMsgEdt)).getText().toString());
        assertEquals(List.of("true", "false", "true"), chosen.stuStatus);
    }

    @Test
    public void addTemplateStoresItAndTheListShowsIt() throws Exception {
        click(confirmation(), R.id.ConfirmationPageChooseTemplate);
        Template_List templates = next(Template_List.class);
        menu(templates, R.id.MenuAddNewTemplate);
        AddTemplate add = next(AddTemplate.class);
        type(add, R.id.AddTemplateTemplateName, "Holiday");
        click(add, R.id.AddTemplateSave);
        // A name without a message is refused.
        assertEquals("Please Add Template Name or Msg", ShadowToast.getTextOfLatestToast());
        type(add, R.id.AddTemplateTemplateMsg, "No class tomorrow, % student_name %");
        click(add, R.id.AddTemplateSave);
        // Saving returns to a rebuilt template list with the new template last, and the student
        // ticks are still carried.
        Template_List again = next(Template_List.class);
        List<String> names = rows((ListView) again.findViewById(R.id.TemplateList));
        assertEquals("Holiday", names.get(names.size() - 1));
        assertEquals(List.of("true", "false", "true"), again.stuStatus);
    }
}
