/*
 * Lets a teacher send exam-result SMS messages to guardians, split into passed, failed and absent
 * groups, each with an editable template. onCreate reads the exam name, the passing and total
 * marks and parallel per-student lists from the Intent extras, binds the views, and then calls
 * init. init loads the templates (built-in or saved), fills the edit boxes and wires the controls.
 * The send button is enabled only while at least one group checkbox is ticked. On send, each
 * ticked group's loop fills the placeholders per student and calls SentMessage; the templates are
 * then saved to shared preferences and MainActivity is started.
 */
package com.PelriVo.classcaremini;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Confirmation_Exam extends ActionBarActivity {
	CheckBox passCheckBox, failCheckBox, absentCheckBox;

	/**
	 * All three are read as strings. examPassingMarks must parse as an int, because PassMsg and
	 * FailMsg compare it with Integer.parseInt, which throws NumberFormatException otherwise.
	 */
	String examName, examPassingMarks,examTotalMarks;

	String absentMsg, failMsg, passMsg;

	String currentDate;

	EditText edtPassMsg, edtFailMsg, edtAbsentMsg;

	/**
	 * These lists are parallel: index i in studentNameArray, marksArray, isAbsent and stuGarMobNo
	 * describes the same student. Every send loop runs up to studentNameArray.size().
	 */
	ArrayList<String> status;
	ArrayList<String> id;
	ArrayList<String> marksArray;
	ArrayList<String> isAbsent;
	ArrayList<String> stuMobileNo;
	ArrayList<String> stuGarMobNo;

	ArrayList<String> studentNameArray;

	Button send, cancel;

	/**
	 * Number of ticked group checkboxes, kept in step by the checkbox listeners and read by
	 * SendVisiblity.
	 */
	int checkedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation_exam);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Attendance Message");

		passCheckBox = (CheckBox) findViewById(R.id.passCheckBox);
		failCheckBox = (CheckBox) findViewById(R.id.failCheckBox);
		absentCheckBox = (CheckBox) findViewById(R.id.absentCheckBox);

		examName = getIntent().getExtras().getString("ExamName");
		examPassingMarks = getIntent().getExtras().getString("ExamPassingMarks");
		examTotalMarks= getIntent().getExtras().getString("ExamTotalMarks");

		id = getIntent().getExtras().getStringArrayList("id");
		status = getIntent().getExtras().getStringArrayList("status");
		studentNameArray = getIntent().getExtras()
				.getStringArrayList("studentName");

		stuMobileNo = getIntent().getExtras().getStringArrayList("stuMobileNo");
		stuGarMobNo = getIntent().getExtras().getStringArrayList("stuGarMobNo");

		isAbsent = getIntent().getExtras().getStringArrayList("isAbsent");
		marksArray = getIntent().getExtras().getStringArrayList("marksArray");

		edtPassMsg = (EditText) findViewById(R.id.passEditText);
		edtFailMsg = (EditText) findViewById(R.id.failEditText);
		edtAbsentMsg = (EditText) findViewById(R.id.absentEditText);

		send = (Button) findViewById(R.id.sendMsgExamConfirm);
		cancel = (Button) findViewById(R.id.cancelExamConfirm);

		// Replaces the title set above with the exam name taken from the extras.
		getSupportActionBar().setTitle(examName);
		
		init();

	}

	public void init() {

		SharedPreferences sp = getSharedPreferences("Prefrence", MODE_PRIVATE);

		// Holds "true" once StoreInPrefrence has run. Otherwise the built-in templates below are
		// kept.
		String countSp = sp.getString("StoredExam", "");

		passMsg = "Dear parents, % student_name %  got % obtained_marks % marks out of % total_marks % in % exam_name % taken on % date %. ";
		failMsg = "Dear parents, % student_name %  got % obtained_marks % marks out of % total_marks % in % exam_name % taken on % date %. ";
		absentMsg = "Dear parents, % student_name % is absent in % exam_name % examination taken on % date %. ";

		if (countSp.equals("true")) {

			passMsg = sp.getString("Exam_Pass", null);
			failMsg = sp.getString("Exam_Fail", null);
			absentMsg = sp.getString("Exam_Absent", null);

		}

		// The boxes are filled right away, so they hold text even while hidden. They come back
		// empty only if the user clears them.
		edtPassMsg.setText(passMsg);
		edtFailMsg.setText(failMsg);
		edtAbsentMsg.setText(absentMsg);

		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);

		currentDate = String.valueOf(date) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(year);

		edtPassMsg.setVisibility(View.GONE);
		edtFailMsg.setVisibility(View.GONE);
		edtAbsentMsg.setVisibility(View.GONE);

		SendVisiblity();

		passCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (passCheckBox.isChecked()) {
					checkedCount++;
					edtPassMsg.setVisibility(View.VISIBLE);
					// Ticking again resets the box to passMsg, dropping earlier edits, because
					// edits never update passMsg.
					edtPassMsg.setText(passMsg);
					SendVisiblity();
				} else {
					checkedCount--;
					edtPassMsg.setVisibility(View.GONE);
					SendVisiblity();
				}
			}
		});

		failCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (failCheckBox.isChecked()) {
					checkedCount++;
					edtFailMsg.setVisibility(View.VISIBLE);
					edtFailMsg.setText(failMsg);
					SendVisiblity();
				} else {
					checkedCount--;
					edtFailMsg.setVisibility(View.GONE);
					SendVisiblity();
				}
			}
		});

		absentCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (absentCheckBox.isChecked()) {
					checkedCount++;
					edtAbsentMsg.setVisibility(View.VISIBLE);
					edtAbsentMsg.setText(absentMsg);
					SendVisiblity();
				} else {
					checkedCount--;
					edtAbsentMsg.setVisibility(View.GONE);
					SendVisiblity();
				}
			}
		});

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Groups are sent in the order pass, fail, absent, and the templates are saved
				// after all sends have run.
				if (passCheckBox.isChecked())
					PassMsg();

				if (failCheckBox.isChecked())
					FailMsg();

				if (absentCheckBox.isChecked())
					absentMsg();
				
				StoreInPrefrence();

				Intent in = new Intent(Confirmation_Exam.this,
						MainActivity.class);
				finish();
				startActivity(in);
				Toast.makeText(Confirmation_Exam.this,
						"Message Sent sucessfully ", Toast.LENGTH_SHORT).show();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Confirmation_Exam.this,
						MainActivity.class);
				finish();
				startActivity(in);
				Toast.makeText(Confirmation_Exam.this, "No Message Sent..",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Saves each box's text, falling back to the current template when a box was cleared. After
	 * this runs, init finds all three keys along with StoredExam set to "true".
	 */
	protected void StoreInPrefrence() {
		SharedPreferences sp = getSharedPreferences("Prefrence",MODE_PRIVATE);
		sp.edit().putString("StoredExam", "true").commit();
		
		String strAbsent=edtAbsentMsg.getText().toString();
		String strPass=edtPassMsg.getText().toString();
		String strFail=edtFailMsg.getText().toString();
		
		if(!strPass.equals(""))
			sp.edit().putString("Exam_Pass", edtPassMsg.getText().toString()).commit();
		else
			sp.edit().putString("Exam_Pass", passMsg).commit();
		
		
		if(!strAbsent.equals(""))
			sp.edit().putString("Exam_Absent", edtAbsentMsg.getText().toString()).commit();
		else
			sp.edit().putString("Exam_Absent", absentMsg).commit();
		
		
		if(!strFail.equals(""))
			sp.edit().putString("Exam_Fail", edtFailMsg.getText().toString()).commit();
		else
			sp.edit().putString("Exam_Fail", failMsg).commit();
	}

	/**
	 * Enables send only while checkedCount is nonzero, so at least one group is ticked.
	 */
	protected void SendVisiblity() {
		if (checkedCount == 0) {
			send.setEnabled(false);
		} else {
			send.setEnabled(true);
		}
	}

	

	/**
	 * Sends to students whose isAbsent entry is exactly "true". The obtained-marks and total-marks
	 * placeholders are filled too, though the default absent template contains neither.
	 */
	protected void absentMsg() {
		for (int i = 0; i < studentNameArray.size(); i++) {
			if (isAbsent.get(i).equals("true")) {
				String absentMsgafterreplace = edtAbsentMsg.getText().toString()
						.replace("% student_name %", studentNameArray.get(i))
						.replace("% obtained_marks %", marksArray.get(i))
						.replace("% total_marks %", examTotalMarks)
						.replace("% exam_name %", examName)
						.replace("% date %", currentDate);

				SentMessage(stuGarMobNo.get(i).toString(), absentMsgafterreplace);
			}
		}
	}

	public void FailMsg() {
		for (int i = 0; i < studentNameArray.size(); i++) {
			// A student fails only with marks strictly below the passing marks and isAbsent
			// exactly "false". With passing marks 35, marks 34 with "false" fails, while marks 34
			// with "true" is skipped here and handled by absentMsg.
			if ((Integer.parseInt(marksArray.get(i)) < Integer
					.parseInt(examPassingMarks)) && isAbsent.get(i).equals("false")) {
				
				String failMsgafterreplace = edtFailMsg.getText().toString()
						.replace("% student_name %", studentNameArray.get(i))
						.replace("% obtained_marks %", marksArray.get(i))
						.replace("% total_marks %", examTotalMarks)
						.replace("% exam_name %", examName)
						.replace("% date %", currentDate);

				SentMessage(stuGarMobNo.get(i).toString(), failMsgafterreplace);
			}
		}
	}

	public void PassMsg() {
		for (int i = 0; i < studentNameArray.size(); i++) {
			Log.d("marks", marksArray.get(i)+ " - "+ examPassingMarks);
			// A student passes with marks equal to or above the passing marks, and isAbsent is not
			// checked. With passing marks 35, marks 35 qualifies and 34 does not.
			if (Integer.parseInt(marksArray.get(i)) > Integer
					.parseInt(examPassingMarks)
					|| Integer.parseInt(marksArray.get(i)) == Integer
							.parseInt(examPassingMarks)) {
				String passMsgafterreplace = edtPassMsg.getText().toString()
						.replace("% student_name %", studentNameArray.get(i))
						.replace("% obtained_marks %", marksArray.get(i))
						.replace("% exam_name %", examName)
						.replace("% total_marks %", examTotalMarks)
						.replace("% date %", currentDate);

				SentMessage(stuGarMobNo.get(i).toString(), passMsgafterreplace);
			}
		}
	}

	public void SentMessage(String phoneNumber, String Message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, Message, null, null);

			ContentValues values = new ContentValues();
			values.put("address", phoneNumber);
			values.put("body", Message);
			getContentResolver().insert(Uri.parse("content://sms/outbox"),
					values);

		} catch (Exception e) {
			ContentValues values = new ContentValues();
			values.put("address", phoneNumber);
			values.put("body", Message);
			getContentResolver().insert(Uri.parse("content://sms/outbox"),
					values);

			Toast.makeText(Confirmation_Exam.this,
					"SMS faild, please try again later!" + e.toString(),
					Toast.LENGTH_LONG).show();

			e.printStackTrace();

		}

	}

}
