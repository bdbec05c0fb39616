/*
 * Adds a student to the batch whose name was saved in shared preferences, and shows that name as
 * the action bar title. Save runs Validation, builds a StudentDetails from the four fields plus
 * the batch name, passes it to DataBaseHelper.AddStudent and goes back. Cancel and the action bar
 * home button both go back without saving.
 */
package com.PelriVo.classcaremini;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddStudent extends ActionBarActivity {
	EditText StudentNameEdt, StudentNumberEdt, ParentNameEdt, ParentNumberEdt;
	Button AddStudent, cancel;
	DataBaseHelper db;
	String studentBatchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student);

		db = new DataBaseHelper(this);
		// Null when no batch name was saved under this key; in that case students are stored with
		// a null batch name and setTitle receives null.
		studentBatchName = getSharedPreferences("Prefrence", MODE_PRIVATE)
				.getString("BatchName", null);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688"))); 
		getSupportActionBar().setTitle(studentBatchName);
		AddStudent = (Button) findViewById(R.id.AddStudentSubmit);
		StudentNameEdt = (EditText) findViewById(R.id.AddStudentStudentName);
		StudentNumberEdt = (EditText) findViewById(R.id.AddStudentStudentNumber);
		ParentNameEdt = (EditText) findViewById(R.id.AddStudentParentsName);
		ParentNumberEdt = (EditText) findViewById(R.id.AddStudentParentsNumber);
		cancel = (Button) findViewById(R.id.AddStudentCancel);

		init();
	}

	public void init() {

		AddStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String studentName;
				String studentNumber;
				String parentName;
				String parentNumber;

				studentName = StudentNameEdt.getText().toString();
				studentNumber = StudentNumberEdt.getText().toString();
				parentName = ParentNameEdt.getText().toString();
				parentNumber = ParentNumberEdt.getText().toString();
				// The four values are read before validation but used only when it passes; on
				// failure Validation has already shown a toast and the screen stays open.
				if (Validation()) {

					StudentDetails details = new StudentDetails();
					details.gaurdianNumber = parentNumber;
					details.guardianName = parentName;
					details.studentName = studentName;
					details.studentNumber = studentNumber;
					details.studentBatchName = studentBatchName;

					
					db.AddStudent(details);
					onBackPressed();
					Toast.makeText(AddStudent.this, "Sucessfully Added",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so only one toast appears per
	 * tap. Names need at least two characters and both phone numbers exactly ten characters; for
	 * example, a nine-character student number fails here and the parent fields are not checked.
	 */
	protected boolean Validation() {
		boolean result = true;
		// Validation For Student Name :
		if (StudentNameEdt.getText().length() <= 1) {
			result = false;
			Toast.makeText(this, "Student Name is not valid", Toast.LENGTH_SHORT)
					.show();
		}

		// Validation For Student Mob No :
		else if (StudentNumberEdt.getText().length() != 10) {
			result = false;
			Toast.makeText(this, "Student No is not valid ", Toast.LENGTH_SHORT)
					.show();
		}

		// Validation For Parent Name :
		else if (ParentNameEdt.getText().length() <= 1) {
			result = false;
			Toast.makeText(this, "Parent Name is not valid", Toast.LENGTH_SHORT)
					.show();
		}

		// Validation For Parent Mob No :
		else if (ParentNumberEdt.getText().length() != 10) {

			result = false;
			Toast.makeText(this, "Parent No is not valid ", Toast.LENGTH_SHORT)
					.show();
		}
		return result;
	}
	/**
	 * Treats the action bar home button like Back; every other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
