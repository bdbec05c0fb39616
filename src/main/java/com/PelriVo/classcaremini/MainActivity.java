/*
 * Lists every batch from DataBaseHelper as a tappable row on the main screen, with a placeholder
 * row when there are none. Tapping a batch opens Dashboard with the batch name and also saves that
 * name in the "Prefrence" preferences, where later screens such as ExamStudentList read it. The
 * menu opens AddBatch.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("CommitPrefEdits")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MainActivity extends ActionBarActivity {

	LayoutInflater inflater;
	LinearLayout ListBatchName;
	DataBaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#009688")));
		setTitle("Batch List");
		db = new DataBaseHelper(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListBatchName = (LinearLayout) findViewById(R.id.BatchListLinearLayout);
		db.getBatchList(this);
		init();
	}
	@SuppressLint("InflateParams")
	void init() {
		LinearLayout ll = (LinearLayout)findViewById(R.id.BatchListLinearLayout);
		// Clearing the layout first lets init run again without duplicating rows.
		ll.removeAllViews();
		final ArrayList<BatchDetails> batches = db.getBatchList(this);
		// The placeholder reuses the file-list row layout to show a message and has no click
		// listener.
		if (batches.size() == 0) {
			View view = inflater
					.inflate(R.layout.adapter_excel_file_list, null);
			TextView BatchNameTv = (TextView) view
					.findViewById(R.id.FirstCenterTextView);
			BatchNameTv.setText("No Batch List is available");
			ListBatchName.addView(view);
		} else {
			for (int i = 0; i < batches.size(); i++) {
				final BatchDetails details = batches.get(i);
				View view = inflater.inflate(R.layout.adapter_excel_file_list,
						null);
				final TextView BatchNameTv = (TextView) view
						.findViewById(R.id.FirstCenterTextView);
				BatchNameTv.setText(details.BatchName);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(MainActivity.this, Dashboard.class);
						// The name is read back from the row's TextView, which holds the same text
						// set from details.BatchName.
						in.putExtra("BatchName", BatchNameTv.getText().toString());
						startActivity(in);
						SharedPreferences.Editor editor = getSharedPreferences(
								"Prefrence", Context.MODE_PRIVATE).edit();
						// commit() writes synchronously. ExamStudentList reads this preference
						// key, not the Intent extra.
						editor.putString("BatchName",
								BatchNameTv.getText().toString()).commit();
					}
				});
				ListBatchName.addView(view);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home is handled here and is then still passed to super, since every path falls through
		// to the final return.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		if (id == R.id.MenuAddBatch) {
			Intent in = new Intent(this, AddBatch.class);
			startActivity(in);
		}
		return super.onOptionsItemSelected(item);
	}
}
