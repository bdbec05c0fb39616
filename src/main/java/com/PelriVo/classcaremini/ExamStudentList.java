/*
 * Lists the students of the batch chosen on the main screen so a teacher can enter one exam's
 * marks and then save them. init reads the batch name from the "Prefrence" preferences, loads that
 * batch's students, builds parallel lists with default values and hands them to ExamAdapter, which
 * edits them in place. The list header holds the exam name, passing marks and total marks fields.
 * The save menu item checks those fields and, after a confirmation dialog, calls the adapter's
 * getResult.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressWarnings("static-access")
public class ExamStudentList extends ActionBarActivity {

	DataBaseHelper db;
	ListView list;
	ArrayList<String> Id;
	ArrayList<String> status;
	ArrayList<String> studentNameArray;
	ArrayList<String> StuMobileNo;
	ArrayList<String> StuGarNo;
	String BatchName;
	ExamAdapter examAdapter;
	/**
	 * Set to 1 once the header is added, so running init again does not add a second header.
	 */
	int FORHEADER = 0;
	LayoutInflater inflater;
	View header;
	ArrayList<String> isAbsent;
	ArrayList<String> marksArray;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_student_list);
		db = new DataBaseHelper(this);
		list = (ListView) findViewById(R.id.ExamStudentList);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = inflater.inflate(R.layout.header_examname_marks, null);
		init();
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#009688")));
	}

	private void init() {
		SharedPreferences prefs = getSharedPreferences("Prefrence",
				Context.MODE_PRIVATE);
		// MainActivity stores this key when a batch is tapped; if the key is absent, null is what
		// gets passed to getAllStudentOfBatch.
		BatchName = prefs.getString("BatchName", null);
		getSupportActionBar().setTitle(BatchName);
		ArrayList<StudentDetails> students = db.getAllStudentOfBatch(BatchName);
		Id = new ArrayList<String>();
		studentNameArray = new ArrayList<String>();
		StuMobileNo = new ArrayList<String>();
		StuGarNo = new ArrayList<String>();
		status = new ArrayList<String>();
		isAbsent = new ArrayList<String>();
		marksArray = new ArrayList<String>();
		// Every student starts present, with status "P", isAbsent "false" and an empty mark, so
		// each must be given marks or marked absent before getResult will save.
		for (int i = 0; i < students.size(); i++) {
			StudentDetails details = students.get(i);
			Id.add(i, String.valueOf(details.id));
			status.add(i, "P");
			StuGarNo.add(i, details.gaurdianNumber);
			StuMobileNo.add(i, details.studentNumber);
			studentNameArray.add(i, details.studentName);
			isAbsent.add(i, "false");
			marksArray.add(i, "");
		}
		list.setAdapter(null);
		examAdapter = new ExamAdapter(ExamStudentList.this, Id, status,
				studentNameArray, StuMobileNo, StuGarNo, BatchName, isAbsent,
				marksArray);
		// The header is added before setAdapter because ListView before API 19 accepts headers
		// only when they are added before an adapter is set.
		if (FORHEADER == 0) {
			list.addHeaderView(header);
			FORHEADER = 1;
		}
		list.setAdapter(examAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_exam_student_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		if (id == R.id.MenuExamStudentListSave) {
			// The exam fields live in the header view, not the activity layout, so they are looked
			// up through header.
			EditText edtExamName = (EditText) header
					.findViewById(R.id.ExamNameExamTab);
			EditText edtPassingMarks = (EditText) header
					.findViewById(R.id.PassingMarks);
			EditText edtTotalMarks = (EditText) header
					.findViewById(R.id.TotalMarks);
			final String examName, examPassing, examTotalMarks;
			examName = edtExamName.getText().toString();
			examPassing = edtPassingMarks.getText().toString();
			examTotalMarks = edtTotalMarks.getText().toString();

			Log.d("Marks", examName + " - " + examPassing + " - "
					+ examTotalMarks);
			if (!examName.equals("") && !examPassing.equals("")
					&& !examTotalMarks.equals("")) {
				// Equal values are allowed: passing 40 with total 40 goes on to the dialog, while
				// passing 41 with total 40 shows the toast.
				if (Integer.parseInt(examPassing) > Integer
						.parseInt(examTotalMarks)) {
					Toast.makeText(ExamStudentList.this,
							"Passing marks always less than Total marks..",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder al = new AlertDialog.Builder(this);
					al.setTitle("Exam Confirmation");
					al.setIcon(R.drawable.ic_launcher);
					al.setMessage("Are you sure you want to save exam ?");
					al.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the Yes button saves. getResult makes its own check for
									// missing marks, so confirming can still end in a toast with
									// nothing written.
									examAdapter.getResult(examName, examPassing,
											examTotalMarks);
								}
							});
					al.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					al.show();
				}

			} else {
				Toast.makeText(ExamStudentList.this,
						"Please Add Exam Details", Toast.LENGTH_LONG).show();
			}
		}
		// Returns true for every item, marking the selection as handled here.
		return true;
	}
}
