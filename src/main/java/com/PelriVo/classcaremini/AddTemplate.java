/*
 * Lets the user save a named message template and then opens Template_List. The student name,
 * number and status lists this screen was started with are read from the intent and passed on
 * unchanged to Template_List, so that screen gets the same student data back. Cancel goes back
 * without saving.
 */
package com.PelriVo.classcaremini;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class AddTemplate extends ActionBarActivity {
	EditText templateNameEdt, templateMsgEdt;
	Button saveTemplate, cancel;
	DataBaseHelper db;
	/**
	 * Student data held only to forward to Template_List; this class never reads it.
	 */
	ArrayList<String> stuName;
	ArrayList<String> stuNumber;
	ArrayList<String> stuStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_template);
		getSupportActionBar().setBackgroundDrawable(
				  new ColorDrawable(Color.parseColor("#009688"))); 
		getSupportActionBar().setTitle("Add Template");
		templateMsgEdt = (EditText) findViewById(R.id.AddTemplateTemplateMsg);
		templateNameEdt = (EditText) findViewById(R.id.AddTemplateTemplateName);

		// getExtras must not be null, so this screen has to be started with an intent that carries
		// extras; a missing key just leaves that list null.
		stuNumber = getIntent().getExtras().getStringArrayList("stuNum");
		stuName = getIntent().getExtras().getStringArrayList("stuName");
		stuStatus = getIntent().getExtras().getStringArrayList("stuStatus");

		saveTemplate = (Button) findViewById(R.id.AddTemplateSave);
		cancel = (Button) findViewById(R.id.AddTemplateCancel);
		db = new DataBaseHelper(this);
		init();
	}

	private void init() {
		saveTemplate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the message and the name must be non-empty before anything is stored.
				if (templateMsgEdt.length() != 0
						&& templateNameEdt.length() != 0) {
					TemplateDetails details = new TemplateDetails();
					details.TemplateMsg = templateMsgEdt.getText().toString();
					details.TemplateName = templateNameEdt.getText().toString();

					db.AddTemplate(details);
					Intent in = new Intent(AddTemplate.this,
							Template_List.class);
					in.putExtra("stuName", stuName);
					in.putExtra("stuNum", stuNumber);
					in.putExtra("stuStatus", stuStatus);
					// Finishing first keeps this screen off the back stack behind the new
					// Template_List.
					AddTemplate.this.finish();
					startActivity(in);
					Toast.makeText(AddTemplate.this,
							"Template Added Sucessfully", Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(AddTemplate.this,
							"Please Add Template Name or Msg",
							Toast.LENGTH_SHORT).show();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
