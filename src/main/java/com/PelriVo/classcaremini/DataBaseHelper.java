/*
 * Stores student records, attendance marks, exam results, batch names and message templates in
 * five tables of one SQLite file, and copies rows to and from plain holder objects. The column
 * names and CREATE statements are static strings joined once when the class loads, and onCreate
 * runs them the first time getWritableDatabase or getReadableDatabase finds no database file. Each
 * insert method copies a holder's fields into ContentValues and calls insert. Each list method
 * runs a SELECT and builds one new holder per row. The tables share no keys: batch and student
 * names are repeated as plain text in each table that uses them.
 */
package com.PelriVo.classcaremini;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    Context context;
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open call onUpgrade instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "StudentsDetails.db";
    public static String DATABASE_TABLE_STUDENT_TABLE = "StudentsDetails";
    public static String STUDENT_TABLE_ID = "id";
    public static String STUDENT_TABLE_STUDENT_NAME = "Name";
    public static String STUDENT_TABLE_STUDENT_NUMBER = "StuNumber";
    public static String STUDENT_TABLE_STUDENT_BATCH = "Batch";
    public static String STUDENT_TABLE_STUDENT_GUARDIAN_NAME = "GuaName";
    public static String STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER = "GuaNumber";

    /**
     * The attendance table has no id or primary key, so two identical rows for the same student
     * and date are both kept.
     */
    public static String DATABASE_TABLE_ATTENDANCE_TABLE = "AttendanceDetails";
    public static String ATTENDANCE_TABLE_STUDENT_NAME = "studentName";
    public static String ATTENDANCE_TABLE_BATCH_NAME = "BatchName";
    public static String ATTENDANCE_TABLE_STUDENT_STATUS = "status";
    public static String ATTENDANCE_TABLE_LECTURE_DATE = "Date";
    public static String ATTENDANCE_TABLE_MSG_SENT = "MsgSent";

    public static String DATABASE_TABLE_EXAM_TABLE = "ExamTable";
    public static String EXAM_TABLE_EXAM_ID = "id";
    public static String EXAM_TABLE_BATCH_NAME = "batchName";
    public static String EXAM_TABLE_EXAM_NAME = "examName";
    public static String EXAM_TABLE_STUDENT_NAME = "studentName";
    public static String EXAM_TABLE_PASSING_MARKS = "passingMarks";
    public static String EXAM_TABLE_OBTAINED_MARKS = "obtainedMarks";
    public static String EXAM_TABLE_TOTAL_MARKS = "totalMarks";
    public static String EXAM_TABLE_IS_ABSENT = "isAbsent";
    public static String EXAM_TABLE_EXAM_DATE = "date";

    public static String DATABASE_TABLE_BATCH_TABLE = "BatchTable";
    public static String BATCH_TABLE_BATCH_ID = "id";
    public static String BATCH_TABLE_BATCH_NAME = "BatchName";

    public static String DATABASE_TABLE_TEMPLATE_TABLE = "Template";
    public static String TEMPLATE_TABLE_TEMPLATE_ID = "id";
    public static String TEMPLATE_TABLE_TAMPLATE_NAME = "tamplateName";
    public static String TEMPLATE_TABLE_TAMPLATE_MSG = "tamplateMsg";

    /**
     * Built once at class load from the name fields declared above, so assigning a new value to
     * one of those non-final fields at run time does not change this SQL.
     */
    public static String CREATE_STUDENT_TABLE =
            "CREATE TABLE " + DATABASE_TABLE_STUDENT_TABLE + " ("
                    + STUDENT_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                    + STUDENT_TABLE_STUDENT_NAME + " TEXT , "
                    + STUDENT_TABLE_STUDENT_NUMBER + " TEXT , "
                    + STUDENT_TABLE_STUDENT_BATCH + " TEXT , "
                    + STUDENT_TABLE_STUDENT_GUARDIAN_NAME + " TEXT , "
                    + STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER + " TEXT );";

    public static String CREATE_ATTENDANCE_TABLE =
            "CREATE TABLE " + DATABASE_TABLE_ATTENDANCE_TABLE + " ( " +
                    ATTENDANCE_TABLE_STUDENT_NAME + " TEXT, " +
                    ATTENDANCE_TABLE_BATCH_NAME + " TEXT, " +
                    ATTENDANCE_TABLE_STUDENT_STATUS + " TEXT , " +
                    ATTENDANCE_TABLE_LECTURE_DATE + " TEXT , " +
                    ATTENDANCE_TABLE_MSG_SENT + " TEXT );";

    public static String CREATE_EXAM_TABLE =
            " CREATE TABLE " + DATABASE_TABLE_EXAM_TABLE + " ( " +
                    EXAM_TABLE_EXAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    EXAM_TABLE_EXAM_NAME + " TEXT , " +
                    EXAM_TABLE_STUDENT_NAME + " TEXT , " +
                    EXAM_TABLE_BATCH_NAME + " TEXT , " +
                    EXAM_TABLE_OBTAINED_MARKS + " TEXT , " +
                    EXAM_TABLE_PASSING_MARKS + " TEXT , " +
                    EXAM_TABLE_TOTAL_MARKS + " TEXT , " +
                    EXAM_TABLE_EXAM_DATE + " TEXT , " +
                    EXAM_TABLE_IS_ABSENT + " TEXT );";

    /**
     * BatchName has no UNIQUE constraint; the only guard against duplicate names is the NOT EXISTS
     * query in insertDetailsBatchTable.
     */
    public static String CREATE_BATCH_TABLE =
            " CREATE TABLE " + DATABASE_TABLE_BATCH_TABLE + " ( " +
                    BATCH_TABLE_BATCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  ," +
                    BATCH_TABLE_BATCH_NAME + " TEXT );";

    public static String CREATE_TEMPLATE_TABLE =
            " CREATE TABLE " + DATABASE_TABLE_TEMPLATE_TABLE + " ( " +
                    TEMPLATE_TABLE_TEMPLATE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  ," +
                    TEMPLATE_TABLE_TAMPLATE_NAME + " TEXT , " +
                    TEMPLATE_TABLE_TAMPLATE_MSG + " TEXT );";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so all five
     * tables are always created together on first open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STUDENT_TABLE);
        db.execSQL(CREATE_ATTENDANCE_TABLE);
        db.execSQL(CREATE_EXAM_TABLE);
        db.execSQL(CREATE_BATCH_TABLE);
        db.execSQL(CREATE_TEMPLATE_TABLE);
    }

    /**
     * Drops and rebuilds only the student table, so its rows are lost, while the other four tables
     * keep their rows and their original columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_STUDENT_TABLE);
        db.execSQL(CREATE_STUDENT_TABLE);
    }

    /**
     * Writes the five student columns; id is left out so AUTOINCREMENT assigns it.
     */
    public void insertDetails(StudentDetails StudentDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STUDENT_TABLE_STUDENT_NAME, StudentDetails.studentName);
        cv.put(STUDENT_TABLE_STUDENT_BATCH, StudentDetails.studentBatchName);
        cv.put(STUDENT_TABLE_STUDENT_NUMBER, StudentDetails.studentNumber);
        cv.put(STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER, StudentDetails.gaurdianNumber);
        cv.put(STUDENT_TABLE_STUDENT_GUARDIAN_NAME, StudentDetails.guardianName);
        // insert returns the new row id, or -1 if it fails; the result is ignored, so a failed
        // insert leaves no trace for the caller.
        db.insert(DATABASE_TABLE_STUDENT_TABLE, null, cv);
    }

    /**
     * MsgSent is not put, so every row added here has NULL in that column until something else
     * updates it.
     */
    public void insertAttendanceDetails(AttendanceDetails details) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ATTENDANCE_TABLE_STUDENT_NAME, details.StudentName);
        cv.put(ATTENDANCE_TABLE_BATCH_NAME, details.BatchName);
        cv.put(ATTENDANCE_TABLE_STUDENT_STATUS, details.Status);
        cv.put(ATTENDANCE_TABLE_LECTURE_DATE, details.Date);
        db.insert(DATABASE_TABLE_ATTENDANCE_TABLE, null, cv);
    }

    public ArrayList<StudentDetails> getAllStudentOfBatch(String batchName) {
        ArrayList<StudentDetails> array = new ArrayList<StudentDetails>();
        // The batch name is bound to the ? placeholder rather than joined into the SQL, so quotes
        // in a name cannot break the statement; results sort by name with SQLite's default
        // case-sensitive BINARY order.
        String getStudentOfBatch = "SELECT * FROM " + DATABASE_TABLE_STUDENT_TABLE + " WHERE "
                + STUDENT_TABLE_STUDENT_BATCH + "= ?"
                + " ORDER BY " + STUDENT_TABLE_STUDENT_NAME + " ASC";
        Log.d("Query", getStudentOfBatch);
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null batchName into the text "null", which only matches a batch
        // literally stored under that name.
        Cursor c = db.rawQuery(getStudentOfBatch, new String[]{String.valueOf(batchName)});

        // On an empty result moveToFirst returns false, the loop is skipped, and an empty list is
        // returned rather than null.
        if (c.moveToFirst()) {
            do {
                StudentDetails getDetails = new StudentDetails();
                // Only id, name, guardian number and student number are copied here; batch name
                // and guardian name are not read from the row.
                getDetails.id = c.getInt(c.getColumnIndex(STUDENT_TABLE_ID));
                getDetails.studentName = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_NAME));
                getDetails.gaurdianNumber = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER));
                getDetails.studentNumber = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_NUMBER));
                array.add(getDetails);
            } while (c.moveToNext());
        }
        c.close();
        return array;
    }

    public void insertDetailsExamTable(ExamDetails examDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(EXAM_TABLE_STUDENT_NAME, examDetails.studentName);
        cv.put(EXAM_TABLE_BATCH_NAME, examDetails.batchName);
        cv.put(EXAM_TABLE_EXAM_DATE, examDetails.examDate);
        cv.put(EXAM_TABLE_EXAM_NAME, examDetails.examName);
        cv.put(EXAM_TABLE_OBTAINED_MARKS, examDetails.obtainedMarks);
        cv.put(EXAM_TABLE_PASSING_MARKS, examDetails.passingMarks);
        cv.put(EXAM_TABLE_TOTAL_MARKS, examDetails.totalMarks);
        cv.put(EXAM_TABLE_IS_ABSENT, examDetails.isAbsent);
        db.insert(DATABASE_TABLE_EXAM_TABLE, null, cv);
    }

    /**
     * Adds a batch name only when no existing row has that exact name, using a single SQL
     * statement so the check and the insert happen together.
     */
    public void insertDetailsBatchTable(BatchDetails details) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("BatchName", String.valueOf(details.BatchName));
        // Inserts the batch only if no batch with the same name exists yet
        String Query = "INSERT INTO " + DATABASE_TABLE_BATCH_TABLE + " ( " + BATCH_TABLE_BATCH_NAME + ") SELECT "
                + "? WHERE NOT EXISTS ( SELECT "
                + BATCH_TABLE_BATCH_NAME + " FROM " + DATABASE_TABLE_BATCH_TABLE + " WHERE "
                + BATCH_TABLE_BATCH_NAME + " = " + "? );";
        // The same text fills both placeholders: the first is the value to insert, the second is
        // the one the NOT EXISTS subquery searches for. With "A" already stored, the subquery
        // finds a row, the outer SELECT yields nothing, and no row is added. A null name becomes
        // the text "null".
        String batchName = String.valueOf(details.BatchName);
        Cursor cu = db.rawQuery(Query, new String[]{batchName, batchName});
        // rawQuery only prepares the statement; stepping the cursor is what runs it, so without
        // this call the INSERT would never execute.
        cu.moveToFirst();
        cu.close();
    }

    /**
     * Returns every student with all six columns filled; there is no ORDER BY, so the order is
     * whatever SQLite returns.
     */
    public ArrayList<StudentDetails> getAllStudentList() {
        ArrayList<StudentDetails> array = new ArrayList<StudentDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM " + DATABASE_TABLE_STUDENT_TABLE;
        Cursor c = db.rawQuery(Query, null);

        if (c.moveToFirst()) {
            do {
                StudentDetails getDetails = new StudentDetails();
                getDetails.id = c.getInt(c.getColumnIndex(STUDENT_TABLE_ID));
                getDetails.studentName = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_NAME));
                getDetails.gaurdianNumber = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER));
                getDetails.studentNumber = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_NUMBER));
                getDetails.studentBatchName = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_BATCH));
                getDetails.guardianName = c.getString(c.getColumnIndex(STUDENT_TABLE_STUDENT_GUARDIAN_NAME));
                array.add(getDetails);
            } while (c.moveToNext());
        }
        c.close();
        return array;
    }

    /**
     * Reads every attendance row, copying name, status, batch and date; MsgSent is not read into
     * the holder.
     */
    public ArrayList<AttendanceDetails> getAllStudentAttendanceDetails() {
        ArrayList<AttendanceDetails> array = new ArrayList<AttendanceDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM " + DATABASE_TABLE_ATTENDANCE_TABLE;
        Cursor c = db.rawQuery(Query, null);

        if (c.moveToFirst()) {
            do {
                AttendanceDetails getAttendanceDetails = new AttendanceDetails();
                getAttendanceDetails.StudentName = c.getString(c.getColumnIndex(ATTENDANCE_TABLE_STUDENT_NAME));
                getAttendanceDetails.Status = c.getString(c.getColumnIndex(ATTENDANCE_TABLE_STUDENT_STATUS));
                getAttendanceDetails.BatchName = c.getString(c.getColumnIndex(ATTENDANCE_TABLE_BATCH_NAME));
                getAttendanceDetails.Date = c.getString(c.getColumnIndex(ATTENDANCE_TABLE_LECTURE_DATE));
                array.add(getAttendanceDetails);
            } while (c.moveToNext());
        }
        c.close();
        return array;
    }

    /**
     * Reads every exam row with all fields except id. Marks are stored as TEXT, so callers receive
     * strings and must parse them to compare numbers.
     */
    public ArrayList<ExamDetails> getAllStudentExamDetails() {
        ArrayList<ExamDetails> array = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM " + DATABASE_TABLE_EXAM_TABLE;
        Cursor c = db.rawQuery(Query, null);

        if (c.moveToFirst()) {
            do {
                ExamDetails eDetails = new ExamDetails();
                eDetails.studentName = c.getString(c.getColumnIndex(EXAM_TABLE_STUDENT_NAME));
                eDetails.batchName = c.getString(c.getColumnIndex(EXAM_TABLE_BATCH_NAME));
                eDetails.examDate = c.getString(c.getColumnIndex(EXAM_TABLE_EXAM_DATE));
                eDetails.examName = c.getString(c.getColumnIndex(EXAM_TABLE_EXAM_NAME));
                eDetails.isAbsent = c.getString(c.getColumnIndex(EXAM_TABLE_IS_ABSENT));
                eDetails.obtainedMarks = c.getString(c.getColumnIndex(EXAM_TABLE_OBTAINED_MARKS));
                eDetails.passingMarks = c.getString(c.getColumnIndex(EXAM_TABLE_PASSING_MARKS));
                eDetails.totalMarks = c.getString(c.getColumnIndex(EXAM_TABLE_TOTAL_MARKS));
                array.add(eDetails);
            } while (c.moveToNext());
        }
        c.close();
        return array;
    }

    /**
     * A null where clause deletes every row. Because id is AUTOINCREMENT, SQLite keeps counting,
     * so ids used before the delete are never handed out again.
     */
    public void deleteAllRecordOfStudentTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DATABASE_TABLE_STUDENT_TABLE, null, null);
    }

    public void deleteAllRecordOfAttendanceTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DATABASE_TABLE_ATTENDANCE_TABLE, null, null);
    }

    public void deleteAllRecordOfExamTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DATABASE_TABLE_EXAM_TABLE, null, null);
    }

    public void AddStudent(StudentDetails details) {
        SQLiteDatabase dB = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STUDENT_TABLE_STUDENT_NAME, details.studentName);
        cv.put(STUDENT_TABLE_STUDENT_NUMBER, details.studentNumber);
        cv.put(STUDENT_TABLE_STUDENT_GUARDIAN_NAME, details.guardianName);
        cv.put(STUDENT_TABLE_STUDENT_GUARDIAN_NUMBER, details.gaurdianNumber);
        cv.put(STUDENT_TABLE_STUDENT_BATCH, details.studentBatchName);
        dB.insert(DATABASE_TABLE_STUDENT_TABLE, null, cv);
    }

    /**
     * Returns batches sorted by name with the BINARY collation, so capitals sort first: for "b",
     * "A" and "C" the order is "A", "C", "b".
     */
    public ArrayList<BatchDetails> getBatchList(Context Con) {
        ArrayList<BatchDetails> BatchName = new ArrayList<BatchDetails>();
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "SELECT * FROM " + DATABASE_TABLE_BATCH_TABLE + " ORDER BY "
                + BATCH_TABLE_BATCH_NAME + " ASC";
        Cursor c = db.rawQuery(Query, null);

        if (c.moveToFirst()) {
            do {
                BatchDetails getBatchDetails = new BatchDetails();
                // The integer id is read as a string, since the holder's Id field receives the
                // getString result.
                getBatchDetails.Id = c.getString(c.getColumnIndex(BATCH_TABLE_BATCH_ID));
                getBatchDetails.BatchName = c.getString(c.getColumnIndex(BATCH_TABLE_BATCH_NAME));
                BatchName.add(getBatchDetails);
            } while (c.moveToNext());
        }
        c.close();

        return BatchName;

    }

    /**
     * Reads every template's name and message in table order; the id column is not copied.
     */
    public ArrayList<TemplateDetails> getAllTemplate() {
        ArrayList<TemplateDetails> templateDetailsArrayList = new ArrayList<TemplateDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM " + DATABASE_TABLE_TEMPLATE_TABLE;
        Cursor c = db.rawQuery(Query, null);
        if (c.moveToFirst()) {
            do {
                TemplateDetails details = new TemplateDetails();
                details.TemplateName = c.getString(c.getColumnIndex(TEMPLATE_TABLE_TAMPLATE_NAME));
                details.TemplateMsg = c.getString(c.getColumnIndex(TEMPLATE_TABLE_TAMPLATE_MSG));
                templateDetailsArrayList.add(details);
            } while (c.moveToNext());
        }
        c.close();
        return templateDetailsArrayList;
    }

    /**
     * Template names have no UNIQUE constraint, so adding the same name twice stores two rows and
     * getAllTemplate returns both.
     */
    public void AddTemplate(TemplateDetails templateDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TEMPLATE_TABLE_TAMPLATE_NAME, templateDetails.TemplateName);
        cv.put(TEMPLATE_TABLE_TAMPLATE_MSG, templateDetails.TemplateMsg);
        db.insert(DATABASE_TABLE_TEMPLATE_TABLE, null, cv);
    }
}
