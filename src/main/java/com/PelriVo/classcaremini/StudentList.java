/*
 * Shows the students of one batch for marking attendance. init reads the batch name from the
 * "BatchName" key of "Prefrence", sets it as the title and loads that batch's students from
 * DataBaseHelper. It hands them to AttedanceTabSelect, which builds parallel lists and binds an
 * AttendanceAdapter. The save menu item asks for confirmation and then calls the adapter's
 * getResult.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class StudentList extends ActionBarActivity {

    /**
     * These lists are parallel: index i in each one refers to the same student, so they must keep
     * the same length and order.
     */
    ArrayList<String> studentNameArray, isAbsent, status, StuMobileNo,
            StuGarNo, Id, marksArray;
    String BatchName;
    ListView list;
    AttendanceAdapter attendanceAdapter;
    ExamAdapter examAdapter;
    DataBaseHelper db;
    View header;
    LayoutInflater inflater;
    String headerExamName;
    int headerExamPassingMarks;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = inflater.inflate(R.layout.header_examname_marks, null);
        list = (ListView) findViewById(R.id.StudentList);
        // db must exist before init runs, because init queries it.
        db = new DataBaseHelper(this);
        init();
    }

    public void init() {
        // get batchName from prefrences...
        SharedPreferences s = getSharedPreferences("Prefrence", MODE_PRIVATE);
        // With no stored batch name this is null, and that null goes to both the title and the
        // query.
        BatchName = s.getString("BatchName", null);
        getSupportActionBar().setTitle(BatchName);
        ArrayList<StudentDetails> students = db.getAllStudentOfBatch(BatchName);
        AttedanceTabSelect(students);
    }

    @SuppressLint("InflateParams")
    public void AttedanceTabSelect(ArrayList<StudentDetails> students) {
        Id = new ArrayList<String>();
        studentNameArray = new ArrayList<String>();
        StuMobileNo = new ArrayList<String>();
        StuGarNo = new ArrayList<String>();
        status = new ArrayList<String>();
        isAbsent = new ArrayList<String>();
        marksArray = new ArrayList<String>();
        // Student i fills position i of each list, and every student starts as "Present". For a
        // batch of 3 students, Id, status, StuGarNo, StuMobileNo and studentNameArray each end
        // with 3 entries.
        for (int i = 0; i < students.size(); i++) {
            StudentDetails details = students.get(i);
            // The numeric id is stored as text.
            Id.add(i, String.valueOf(details.id));
            status.add(i, "Present");
            StuGarNo.add(i, details.gaurdianNumber);
            StuMobileNo.add(i, details.studentNumber);
            studentNameArray.add(i, details.studentName);
        }
        // The adapter receives the batch name along with the lists it displays.
        attendanceAdapter = new AttendanceAdapter(this, Id, status,
                studentNameArray, StuMobileNo, StuGarNo, BatchName);
        list.setAdapter(attendanceAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_list, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Saving happens only after the Yes button; Cancel just closes the dialog. Returning true
        // marks the item as handled.
        if (id == R.id.SaveIntoDb) {
            AlertDialog.Builder al = new AlertDialog.Builder(this);
            al.setTitle("Attendance Confirmation");
            al.setIcon(R.drawable.ic_launcher);
            al.setMessage("Are you sure you want to save attendance ?");
            al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // getResult runs on the UI thread from the dialog's click.
                    attendanceAdapter.getResult();

                }
            });
            al.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            al.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
