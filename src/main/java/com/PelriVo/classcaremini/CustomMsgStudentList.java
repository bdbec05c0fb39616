/*
 * Loads the batch's students from the database into three parallel lists, all initially
 * unselected, and shows them through CustomMsgAdapter under a header with a SelectAll/DeselectAll
 * toggle. The adapter holds these same list objects, so checkbox clicks, the header toggle and the
 * send menu item all act on one shared selection state. The send item hands off to the adapter,
 * which opens the confirmation screen only when at least one student is selected. The batch name
 * is read from shared preferences.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomMsgStudentList extends ActionBarActivity
{
	String BatchName;
	ListView lv;
	ArrayList<String> stuName, stuNumber, status;
	CustomMsgAdapter adapter;
	DataBaseHelper db;
	LayoutInflater inflater;
	/**
	 * Stays 0 until the header has been added, so addHeaderView runs only once however many times
	 * LoadData rebuilds the adapter.
	 */
	int FORHEADER = 0;																	 
	View header;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_msg);
		SharedPreferences preference = getSharedPreferences("Prefrence", MODE_PRIVATE);
		BatchName = preference.getString("BatchName", null);
		lv = (ListView) findViewById(R.id.listCustomMsg);
		db = new DataBaseHelper(this);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Custom Message");
		stuName = new ArrayList<String>();
		stuNumber = new ArrayList<String>();
		status = new ArrayList<String>();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}
	@SuppressLint("InflateParams")
	public void init() {
		StudentDetails student;
		ArrayList<StudentDetails> students = db.getAllStudentOfBatch(BatchName);
		// add(i, ...) on the empty lists appends in order, so index i refers to the same student
		// in all three lists.
		for (int i = 0; i < students.size(); i++) {
			student = students.get(i);
			stuName.add(i, student.studentName);
			stuNumber.add(i, student.studentNumber);
			status.add(i, "false");
		}
		header=inflater.inflate(R.layout.header_custom_msg, null);
		final TextView allTv = (TextView) header.findViewById(R.id.CustomMsgHeaderAllTv);
		allTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				StudentDetails student;
				// The header label itself holds the toggle state and flips between the two texts
				// on each click.
				if(allTv.getText().equals("SelectAll"))
				{
					ArrayList<StudentDetails> students;
					// Refetches the batch and rewrites every row by index, setting each flag to
					// "true".
					students = db.getAllStudentOfBatch(BatchName);
					for (int i = 0; i < students.size(); i++) 
					{
						student = students.get(i);
						stuName.set(i, student.studentName);
						stuNumber.set(i, student.studentNumber);
						status.set(i, "true");
					}
					allTv.setText("DeselectAll");
				}
				else if(allTv.getText().equals("DeselectAll"))
				{
					ArrayList<StudentDetails> students;
					students = db.getAllStudentOfBatch(BatchName);
					for (int i = 0; i < students.size(); i++) 
					{
						student = students.get(i);
						stuName.set(i, student.studentName);
						stuNumber.set(i, student.studentNumber);
						status.set(i, "false");
					}
					allTv.setText("SelectAll");
				}
				// Rebuilds the adapter so the ListView redraws with the new flags.
				LoadData();
			}
		});
		LoadData();
	}
	private void LoadData()
	{
		// Each call makes a fresh adapter over the same lists, so earlier checkbox choices carry
		// over.
		adapter = new CustomMsgAdapter(this, stuName, stuNumber, status);
		// the header view is added only once
		if(FORHEADER == 0)
		{
			FORHEADER = 1;
			// The header is added before setAdapter, which older ListView versions require; it
			// takes list position 0, while adapter positions stay unshifted.
			lv.addHeaderView(header);
		}
		lv.setAdapter(adapter);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom_msg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.sendCustomMsgOptionMenu) 
		{
			// adapter is non-null here because onCreate always runs LoadData through init.
			adapter.getDetailsForCustomMsg();
			return true;
		}
		if(id == android.R.id.home)
		{
			// The action-bar home button acts as back.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
