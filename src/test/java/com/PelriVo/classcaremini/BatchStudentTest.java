/*
 * Tests the batch list, adding batches and students, importing students from an .xls sheet on
 * external storage, and DataBaseHelper's record tables. rows() reads the name shown by each child
 * of the batch list layout. sheet() writes a one-sheet workbook through JExcelApi with one Label
 * per cell, so row 0 of its input is the header. The checks go through a DataBaseHelper on the
 * test application.
 */
package com.PelriVo.classcaremini;

import static com.PelriVo.classcaremini.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Batches, students, the .xls import and the records. */
@RunWith(RobolectricTestRunner.class)
public class BatchStudentTest {

    DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Reads FirstCenterTextView from every child, so when no batch is stored the single
     * placeholder row is read the same way.
     */
    static List<String> rows(MainActivity batches) {
        ViewGroup list = (ViewGroup) batches.findViewById(R.id.BatchListLinearLayout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.FirstCenterTextView)).getText().toString());
        return names;
    }

    /**
     * Each inner array is one sheet row, written cell by cell. Label takes the column before the
     * row, and write() followed by close() completes the file.
     */
    static File sheet(String name, String[]... rows) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("Students", 0);
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                sheet.addCell(new Label(c, r, rows[r][c]));
        book.write();
        book.close();
        return file;
    }

    @Test
    public void batchListIsSortedAndATapOpensTheBatch() throws Exception {
        MainDashBoard home = signedIn();
        click(home, R.id.DashBoardBatchList);
        // With no batches stored, the list holds one row carrying the placeholder message.
        assertEquals(List.of("No Batch List is available"), rows(next(MainActivity.class)));

        // Inserted as B-2, 10-A, A-1, they show as 10-A, A-1, B-2: plain string order, in which
        // digits come before letters.
        for (String batch : new String[] {"B-2", "10-A", "A-1"})
            db.insertDetailsBatchTable(new BatchDetails(batch, null));
        // Home is clicked again so that a new MainActivity is built and reads the new rows.
        click(home, R.id.DashBoardBatchList);
        MainActivity batches = next(MainActivity.class);
        assertEquals(List.of("10-A", "A-1", "B-2"), rows(batches));
        tapText(batches.findViewById(R.id.BatchListLinearLayout), "A-1");
        // The tap passes the name both as the intent extra and in the "Prefrence" preferences.
        assertEquals("A-1", next(Dashboard.class).getIntent().getStringExtra("BatchName"));
        assertEquals("A-1", batches.getSharedPreferences("Prefrence", 0).getString("BatchName", null));
    }

    @Test
    public void addBatchStoresItOnceAndShowsTheList() throws Exception {
        click(signedIn(), R.id.DashBoardBatchList);
        MainActivity batches = next(MainActivity.class);
        // Adding the same batch twice stores it only once. Each save finishes AddBatch and reopens
        // the list, which shows the single row.
        for (int time = 0; time < 2; time++) {
            menu(batches, R.id.MenuAddBatch);
            AddBatch add = next(AddBatch.class);
            // The standard and the batch name are joined with a hyphen, so 10 and A give 10-A.
            type(add, R.id.AddBatchStandard, "10", R.id.AddBatchBatchName, "A");
            click(add, R.id.AddBatchSave);
            assertTrue(add.isFinishing());
            assertEquals(List.of("10-A"), rows(next(MainActivity.class)));
        }
        assertEquals(1, db.getBatchList(null).size());

        menu(batches, R.id.MenuAddBatch);
        AddBatch add = next(AddBatch.class);
        // With the batch name left empty, saving shows a toast and stores nothing.
        type(add, R.id.AddBatchStandard, "10");
        click(add, R.id.AddBatchSave);
        assertEquals("Add standard or Batch Name ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getBatchList(null).size());
    }

    @Test
    public void addStudentStoresTheRowWithItsBatchAndRefusesBadFields() throws Exception {
        db.insertDetailsBatchTable(new BatchDetails("10-A", null));
        Dashboard dashboard = dashboard("10-A");
        // Each row holds the student name, student number, parent name, parent number and the
        // expected toast. The first four rows each have one bad field: a one-letter name, a
        // nine-digit number, a one-letter parent name and an eleven-digit parent number. The last
        // row is valid. Toast texts must match exactly, trailing spaces included.
        String[][] bad = {
                {"R", "9876543210", "Mr Rao", "9123456780", "Student Name is not valid"},
                {"Ravi", "987654321", "Mr Rao", "9123456780", "Student No is not valid "},
                {"Ravi", "9876543210", "M", "9123456780", "Parent Name is not valid"},
                {"Ravi", "9876543210", "Mr Rao", "91234567801", "Parent No is not valid "},
                {"Ravi", "9876543210", "Mr Rao", "9123456780", "Sucessfully Added"}};
        for (String[] fields : bad) {
            click(dashboard, R.id.DashboardAddStudent);
            AddStudent add = next(AddStudent.class);
            type(add, R.id.AddStudentStudentName, fields[0], R.id.AddStudentStudentNumber, fields[1],
                    R.id.AddStudentParentsName, fields[2], R.id.AddStudentParentsNumber, fields[3]);
            click(add, R.id.AddStudentSubmit);
            assertEquals(fields[4], ShadowToast.getTextOfLatestToast());
        }
        // Only the valid row is stored, and its batch comes from the dashboard's batch rather than
        // from a typed field.
        List<StudentDetails> students = db.getAllStudentList();
        assertEquals(1, students.size());
        StudentDetails ravi = students.get(0);
        assertEquals("Ravi 9876543210 Mr Rao 9123456780 10-A", ravi.studentName + " " + ravi.studentNumber
                + " " + ravi.guardianName + " " + ravi.gaurdianNumber + " " + ravi.studentBatchName);
    }

    @Test
    public void importReplacesTheStudentsAndAddsTheirBatches() throws Exception {
        // This student must be gone after the import, because an import replaces the whole student
        // table.
        addStudent(db, "Old Student", "9000000000", "9-Z", "9000000001");
        // Six columns: name, number, standard, batch, guardian, guardian number. Row 0 is a header
        // and is not imported as a student.
        sheet("students.xls",
                new String[] {"Name", "Number", "Standard", "Batch", "Guardian", "Guardian Number"},
                new String[] {"Asha", "9876543210", "10", "A", "Mrs Rao", "9123456780"},
                new String[] {"Bala", "9876543211", "10", "A", "Mr Iyer", "9123456781"},
                new String[] {"Chitra", "9876543212", "12", "B", "Mr Das", "9123456782"});
        click(signedIn(), R.id.DashBoardImport);
        ListExcelFiles files = next(ListExcelFiles.class);
        // Tapping the file asks for confirmation, and yes() runs the import.
        tapText(files.findViewById(R.id.list_excel_files), "students.xls");
        yes();
        assertEquals("Import Sucessfully", ShadowToast.getTextOfLatestToast());
        // Batches are built by joining standard and batch, so 10 and A become 10-A. Each batch is
        // stored once even when two students share it, and the batch list opens afterwards.
        assertEquals(List.of("10-A", "12-B"), rows(next(MainActivity.class)));
        List<StudentDetails> students = db.getAllStudentList();
        assertEquals(3, students.size());
        // Students come back in sheet order, with the joined batch name.
        assertEquals("Chitra 9876543212 12-B Mr Das 9123456782", students.get(2).studentName + " "
                + students.get(2).studentNumber + " " + students.get(2).studentBatchName + " "
                + students.get(2).guardianName + " " + students.get(2).gaurdianNumber);
    }

    @Test
    public void importRefusesOtherColumnCountsAndFilesThatAreNoWorkbookAndKeepsTheStudents() throws Exception {
        // Neither refused file may remove this student or add any batch.
        addStudent(db, "Old Student", "9000000000", "9-Z", "9000000001");
        sheet("five.xls", new String[] {"Name", "Number", "Standard", "Batch", "Guardian"},
                new String[] {"Asha", "9876543210", "10", "A", "Mrs Rao"});
        // Plain text under an .xls name: the file list shows it, but it cannot be read as a
        // workbook.
        try (FileWriter notes = new FileWriter(new File(Environment.getExternalStorageDirectory(), "notes.xls"))) {
            notes.write("not a workbook");
        }
        click(signedIn(), R.id.DashBoardImport);
        ListExcelFiles files = next(ListExcelFiles.class);
        tapText(files.findViewById(R.id.list_excel_files), "five.xls");
        yes();
        // A five-column sheet and a non-workbook each get their own toast.
        assertEquals("Not In Proper Format", ShadowToast.getTextOfLatestToast());
        tapText(files.findViewById(R.id.list_excel_files), "notes.xls");
        yes();
        assertEquals("Not Supported file format", ShadowToast.getTextOfLatestToast());
        assertEquals("Old Student", db.getAllStudentList().get(0).studentName);
        assertEquals(1, db.getAllStudentList().size());
        assertTrue(db.getBatchList(null).isEmpty());
    }

    @Test
    public void recordsComeBackAndDeletesEmptyTheirTables() {
        // One row goes into each of the three tables directly, each is read back field by field,
        // and then all three tables are emptied.
        addStudent(db, "Asha", "9876543210", "10-A", "9123456780");
        db.insertAttendanceDetails(new AttendanceDetails("Asha", "10-A", "Absent", "5-3-2026", null));
        db.insertDetailsExamTable(new ExamDetails("Unit 1", "Asha", "10-A", "42", "50", "20", "5-3-2026", "false"));

        StudentDetails student = db.getAllStudentList().get(0);
        assertEquals("Asha 10-A", student.studentName + " " + student.studentBatchName);
        AttendanceDetails attendance = db.getAllStudentAttendanceDetails().get(0);
        assertEquals("Asha 10-A Absent 5-3-2026", attendance.StudentName + " " + attendance.BatchName
                + " " + attendance.Status + " " + attendance.Date);
        ExamDetails exam = db.getAllStudentExamDetails().get(0);
        assertEquals("Unit 1 Asha 10-A 42 50 20 5-3-2026 false", exam.examName + " " + exam.studentName + " "
                + exam.batchName + " " + exam.obtainedMarks + " " + exam.totalMarks + " " + exam.passingMarks
                + " " + exam.examDate + " " + exam.isAbsent);

        db.deleteAllRecordOfStudentTable();
        db.deleteAllRecordOfAttendanceTable();
        db.deleteAllRecordOfExamTable();
        assertTrue(db.getAllStudentList().isEmpty());
        assertTrue(db.getAllStudentAttendanceDetails().isEmpty());
        assertTrue(db.getAllStudentExamDetails().isEmpty());

        // onUpgrade is called with the version raised by one. The attendance row inserted before
        // it is still there afterwards, and a student added after it is stored normally.
        db.insertAttendanceDetails(new AttendanceDetails("Asha", "10-A", "Absent", "5-3-2026", null));
        db.onUpgrade(db.getWritableDatabase(), DataBaseHelper.DATABASE_VERSION, DataBaseHelper.DATABASE_VERSION + 1);
        addStudent(db, "Asha", "9876543210", "10-A", "9123456780");
        assertEquals(1, db.getAllStudentList().size());
        assertEquals(1, db.getAllStudentAttendanceDetails().size());
    }
}
