/*
 * Shows one batch's dashboard. The action bar takes its title from the starting intent's
 * "BatchName" extra, and the four buttons each start one screen through the shared open helper.
 * The intents those buttons start carry no extras, so each screen has to learn the batch some
 * other way.
 */
package com.PelriVo.classcaremini;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

/**
 * One batch's screen. The screens it opens read the batch from "BatchName" in "Prefrence".
 */
public class Dashboard extends ActionBarActivity {

	Button attendance, exam, customMsg, addStudent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#009688")));
		// The title is the name that the batch list passed in, and the tests compare it with the
		// batch that was tapped.
		getSupportActionBar().setTitle(getIntent().getStringExtra("BatchName"));
		attendance = (Button) findViewById(R.id.DashboardAttendance);
		exam = (Button) findViewById(R.id.DashboardExam);
		customMsg = (Button) findViewById(R.id.DashboardCustomMsg);
		addStudent = (Button) findViewById(R.id.DashboardAddStudent);
		init();
	}

	/**
	 * This must run after the four findViewById calls, because open attaches a listener to each
	 * button it is given.
	 */
	private void init() {
		open(attendance, StudentList.class);
		open(exam, ExamStudentList.class);
		open(customMsg, CustomMsgStudentList.class);
		open(addStudent, AddStudent.class);
	}

	/**
	 * screen is final so that the anonymous listener can capture it. Every click builds a new
	 * Intent from this dashboard to that class, with no extras.
	 */
	private void open(Button button, final Class<?> screen) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Dashboard.this, screen));
			}
		});
	}
}
