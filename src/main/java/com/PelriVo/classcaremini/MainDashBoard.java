/*
 * Wires the home screen. onCreate colours and titles the action bar and finds the two buttons, and
 * only then does init attach their listeners. One button starts the batch list (MainActivity) and
 * the other starts the spreadsheet file list (ListExcelFiles), each with a plain Intent.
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
 * Home screen after sign-in: opens the batch list or the .xls import.
 */
public class MainDashBoard extends ActionBarActivity {

	Button batchList, importXls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dash_board);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Home");
		batchList = (Button) findViewById(R.id.DashBoardBatchList);
		importXls = (Button) findViewById(R.id.DashBoardImport);
		init();
	}

	/**
	 * Neither listener finishes home, so a test can click both buttons on the same instance, one
	 * after the other.
	 */
	private void init() {
		batchList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainDashBoard.this, MainActivity.class));
			}
		});
		importXls.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainDashBoard.this, ListExcelFiles.class));
			}
		});
	}
}
