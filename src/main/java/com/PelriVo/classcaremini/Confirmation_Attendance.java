/*
 * Lets a teacher choose which attendance groups (present, absent, leave) get an SMS, edit one
 * template per group, and send it to each matching student's guardian number. Student names, ids,
 * statuses and numbers arrive as parallel string lists in the launching Intent's extras. onCreate
 * calls init, which loads the templates, wires the checkboxes and buttons, and keeps the send
 * button enabled only while at least one box is ticked. Sending fills the % student_name %, %
 * batch_name % and % current_date % placeholders for each student and passes each text to
 * SentMessage. It then saves the edited templates to shared preferences so the next visit starts
 * from them, and returns to MainActivity.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Confirmation_Attendance extends ActionBarActivity {

	CheckBox absent,present,leave;
	Button send,cancel;
	
	EditText absentcontentMsg,presentcontentMsg,leavecontentMsg;
	DataBaseHelper db;

	String currentDate;

	ArrayList<String> StudentName;
	ArrayList<String> StudentId;
	ArrayList<String> StudentStatus;
	
	ArrayList<String> StudentGarNo;
	ArrayList<String> StudentMobNo;
	
	/**
	 * Templates in use for each group. init sets them to the built-in defaults or to the saved
	 * ones, and ticking a box copies the matching template into its edit box.
	 */
	public String absentMsg;
	public String presentMsg;
	public String leaveMsg;
	
	/**
	 * Number of ticked checkboxes. Each tick adds one, each untick subtracts one, and SendVisility
	 * enables the send button only while it is nonzero.
	 */
	int checkedCount=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation_page);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Attendance Message");
		
		init();

	}

	public void init()
	{
		// These lists are parallel: index i in each refers to the same student. The send loops
		// read StudentStatus, StudentName and StudentGarNo at every index below StudentId.size(),
		// so those lists must be at least that long.
		StudentName=getIntent().getExtras().getStringArrayList("StudentName");
		StudentId=getIntent().getExtras().getStringArrayList("StudentId");
		StudentStatus=getIntent().getExtras().getStringArrayList("StudentStatus");
		
		StudentMobNo=getIntent().getExtras().getStringArrayList("StudentMobNo");
		StudentGarNo=getIntent().getExtras().getStringArrayList("StudentGaurdianMobNo");
		
		//for checking present,absent,leave
		presentcontentMsg=(EditText)findViewById(R.id.PresentContent);
		absentcontentMsg=(EditText)findViewById(R.id.absentContent);
		leavecontentMsg=(EditText)findViewById(R.id.leaveContent);

		absent=(CheckBox)findViewById(R.id.AbsentCheck);
		present=(CheckBox)findViewById(R.id.PresentCheck);
		leave=(CheckBox)findViewById(R.id.LeaveCheck);
		
		send=(Button)findViewById(R.id.sendMsgForAttendanceConfirm);
		cancel=(Button)findViewById(R.id.cancelMsgAttendanceConfirm);
		
		SharedPreferences sp = getSharedPreferences("Prefrence",MODE_PRIVATE);
		
		// Holds "true" once StoreInPrefrence has run. The empty default means no templates were
		// saved yet, so the built-in ones below are kept.
		String countSp = sp.getString("StoredAttendance", "");
		
		//set default message
		absentMsg="Dear Parents, would like to inform that % student_name % was absent attending % batch_name % batch on % current_date % . Thank you.";
		presentMsg="Dear Parents, would like to inform that % student_name % was preset attending % batch_name % batch on % current_date % . Thank you.";
		leaveMsg="Dear Parents, would like to inform that % student_name % was on leave for % batch_name % batch on % current_date % . Thank you.";

		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month=c.get(Calendar.MONTH)+1;
		int year=c.get(Calendar.YEAR);

		// Gives day-month-year without zero padding. Calendar.MONTH counts from 0, so day 5 with
		// MONTH 2 gives "5-3-" followed by the year.
		currentDate=String.valueOf(date)+"-"+String.valueOf(month)+"-"+String.valueOf(year);
		
		if(countSp.equals("true"))
		{
			
			presentMsg=sp.getString("Attendance_Present",null);
			absentMsg=sp.getString("Attendance_Absent",null);
			leaveMsg=sp.getString("Attendance_Leave",null);
			
		}
				
		
		// The edit boxes start hidden and empty, and each gets its template only when its checkbox
		// is ticked.
		absentcontentMsg.setVisibility(View.GONE);
		leavecontentMsg.setVisibility(View.GONE);
		presentcontentMsg.setVisibility(View.GONE);


		// checkedCount is still 0 here, so the send button starts disabled.
		SendVisility();

		present.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(present.isChecked())
				{
				presentcontentMsg.setVisibility(View.VISIBLE);
				// Ticking again resets the box to presentMsg, dropping any edits made before it
				// was unticked, because edits never update presentMsg.
				presentcontentMsg.setText(presentMsg);
				checkedCount++;
				SendVisility();
				}
				else
				{
					checkedCount--;
					presentcontentMsg.setVisibility(View.GONE);
					SendVisility();
				}


			}	});



		absent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(absent.isChecked()){
					checkedCount++;
				absentcontentMsg.setVisibility(View.VISIBLE);
				absentcontentMsg.setText(absentMsg);
				SendVisility();
				}
				else{
					checkedCount--;
					absentcontentMsg.setVisibility(View.GONE);
					SendVisility();
				


				}

			}	});


		leave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(leave.isChecked())
				{
					checkedCount++;
				leavecontentMsg.setVisibility(View.VISIBLE);
				leavecontentMsg.setText(leaveMsg);
				SendVisility();
				
				}
				else{
					checkedCount--;
					leavecontentMsg.setVisibility(View.GONE);
					SendVisility();


				}

			}
		});



		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each ticked group is sent from its own edit box text, in the order absent,
				// leave, present. The templates are saved only after all sends have run.
				if(absent.isChecked())
				{
					sendMessageAbsent();
				}
				if(leave.isChecked())
				{
					sendMessageLeave();
				}
				if(present.isChecked())
				{
					sendMessagePresent();
				}
				
				StoreInPrefrence();
				
				Intent in=new Intent(Confirmation_Attendance.this,MainActivity.class);
				// The activity finishes before MainActivity is started, so this screen closes as
				// the user returns.
				finish();
				startActivity(in);
				Toast.makeText(Confirmation_Attendance.this, "Message Sent sucessfully ",
						Toast.LENGTH_SHORT).show();
			}
		});



		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Confirmation_Attendance.this,MainActivity.class);
				finish();
				startActivity(in);				
				Toast.makeText(Confirmation_Attendance.this, "No Message Sent..",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Marks the templates as stored, then saves the text of each edit box. A box left empty, such
	 * as one whose checkbox was never ticked, falls back to that group's current template, so the
	 * saved version is kept.
	 */
	protected void StoreInPrefrence() {
		SharedPreferences sp = getSharedPreferences("Prefrence",MODE_PRIVATE);
		sp.edit().putString("StoredAttendance", "true").commit();
		
		String strAbsent=absentcontentMsg.getText().toString();
		String strPresent=presentcontentMsg.getText().toString();
		String strLeave=leavecontentMsg.getText().toString();
		
		if(!strPresent.equals(""))
			sp.edit().putString("Attendance_Present", presentcontentMsg.getText().toString()).commit();
		else
			sp.edit().putString("Attendance_Present", presentMsg).commit();
		
		
		if(!strAbsent.equals(""))
			sp.edit().putString("Attendance_Absent", absentcontentMsg.getText().toString()).commit();
		else
			sp.edit().putString("Attendance_Absent", absentMsg).commit();
		
		
		if(!strLeave.equals(""))
			sp.edit().putString("Attendance_Leave", leavecontentMsg.getText().toString()).commit();
		else
			sp.edit().putString("Attendance_Leave", leaveMsg).commit();
		
	}

	public void SendVisility()
	{
		if(checkedCount==0)
		{
			send.setEnabled(false);
		}
		else
		{
			send.setEnabled(true);
		}
	}

	public void SentMessage(String phoneNumber, String Message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, Message, null, null);

			ContentValues values = new ContentValues();
			values.put("address", phoneNumber);
			values.put("body", Message);
			getContentResolver().insert(Uri.parse("content://sms/outbox"), values);

		} catch (Exception e) {
			Toast.makeText(Confirmation_Attendance.this, "text"+e.toString(), Toast.LENGTH_LONG).show();


			ContentValues values = new ContentValues();
			values.put("address", phoneNumber);
			values.put("body", Message);
			getContentResolver().insert(Uri.parse("content://sms/outbox"), values);


			Toast.makeText(Confirmation_Attendance.this, "SMS faild, please try again later!"+e.toString(),
					Toast.LENGTH_LONG).show();

			e.printStackTrace();

		}

	}

	public void sendMessagePresent()
	{
		// Only students whose status equals "Present" exactly (case-sensitive) get this message.
		for(int i=0;i<StudentId.size();i++)
		{

			if(StudentStatus.get(i).equals("Present"))
			{	

				// The template is read from the edit box on each pass, so the user's edits apply.
				// A placeholder is replaced only on an exact match, spaces and % signs included;
				// the batch name comes from the static AttendanceAdapter.BatchName.
				String newpresentMsg=presentcontentMsg.getText().toString().replace("% student_name %", StudentName.get(i)).
						replace("% batch_name %", AttendanceAdapter.BatchName).replace("% current_date %", currentDate);
				
				SentMessage(StudentGarNo.get(i),newpresentMsg);
			}

		}


	}

	public void sendMessageLeave()
	{

		for(int i=0;i<StudentId.size();i++)
		{		

			// Matches the status "Leave" exactly, the same way the present loop matches "Present".
			if(StudentStatus.get(i).equals("Leave"))
			{	

				String newleaveMsg=leavecontentMsg.getText().toString().replace("% student_name %", StudentName.get(i)).
						replace("% batch_name %", AttendanceAdapter.BatchName).replace("% current_date %", currentDate);
				
				SentMessage(StudentGarNo.get(i),newleaveMsg);
			}				

		}



	}

	public void sendMessageAbsent()
	{

		for(int i=0;i<StudentId.size();i++)
		{	

			// Matches the status "Absent" exactly, and the text is taken from the absent edit box.
			if(StudentStatus.get(i).equals("Absent"))

			{
				String newabsentMsg=absentcontentMsg.getText().toString().replace("% student_name %", StudentName.get(i)).
						replace("% batch_name %", AttendanceAdapter.BatchName).replace("% current_date %", currentDate);
				
				
				SentMessage(StudentGarNo.get(i),newabsentMsg);

			}

		}


	}
}
