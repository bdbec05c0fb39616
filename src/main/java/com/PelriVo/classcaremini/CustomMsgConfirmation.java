/*
 * Reads names, numbers and selection flags from the launching intent, lets the user type a message
 * or start from a template, and on Send texts each selected student. For each recipient,
 * placeholders for the student name and for the class name saved in preferences are substituted
 * before the text is sent through SmsManager and copied into the SMS outbox provider. A prefilled
 * message comes from an optional "TemplateMsg" extra. Choose Template forwards the three lists to
 * the template screen. Cancel and a send with no failures both return to MainActivity.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomMsgConfirmation extends ActionBarActivity
{
	Button ChooseTemplate,Cancel,Send;
	EditText customMsgEdt;
	ArrayList<String> stuName, stuNumber, stuStatus;
	String classesName;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_msg_confirmation);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Custom Message");
		customMsgEdt=(EditText)findViewById(R.id.CustomMsgEdt);
		Send=(Button)findViewById(R.id.SendCustomMsg);
		Cancel=(Button)findViewById(R.id.CancelCustomMsg);
		ChooseTemplate=(Button)findViewById(R.id.ConfirmationPageChooseTemplate);
		// getExtras() must not be null here, and the three lists arrive in the index order the
		// selection screen built.
		stuNumber=getIntent().getExtras().getStringArrayList("stuNum");
		stuName=getIntent().getExtras().getStringArrayList("stuName");
		stuStatus=getIntent().getExtras().getStringArrayList("stuStatus");
		SharedPreferences preference = getSharedPreferences("Prefrence", MODE_PRIVATE);
		// If no class name was saved this is null; sendMessage's replace call then throws, and its
		// catch treats that as a failed send.
		classesName = preference.getString("classes_Name", null);
		init();
	}
	public void init()
	{
		if(getIntent().getExtras().getString("TemplateMsg")!=null)
		{
			customMsgEdt.setText(getIntent().getExtras().getString("TemplateMsg"));
		}
		Send.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View arg0) 
			{
				if (customMsgEdt.length() != 0)
				{
					boolean sent = true;
					for(int p = 0; p < stuName.size(); p++)
					{
						if (stuStatus.get(p).equals("true"))
						{
							// sendMessage is called before the && so every selected student is
							// attempted even after a failure, and sent stays false once any send
							// fails; for example, with flags [true,false,true] and the first send
							// failing, two sends run and the screen stays open.
							sent = sendMessage(stuNumber.get(p), stuName.get(p)) && sent;
						}
					}
					// sendMessage shows its own toast for each failure, and then the screen stays.
					if (!sent)
						return;
					Intent in = new Intent(CustomMsgConfirmation.this, MainActivity.class);
					startActivity(in);
					Toast.makeText(CustomMsgConfirmation.this, "Sent Sucessfully", Toast.LENGTH_LONG).show();
					
				} 
				else 
				{
					Toast.makeText(CustomMsgConfirmation.this, "Please Add Message ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0) 
			{
				Intent in = new Intent(CustomMsgConfirmation.this, MainActivity.class);
				startActivity(in);
				Toast.makeText(CustomMsgConfirmation.this, "No Msg Sent..", Toast.LENGTH_LONG).show();
			}
		});
		ChooseTemplate.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0) {
				// Passes the current recipients on so the selection is not lost when a template is
				// chosen.
				Intent in=new Intent(CustomMsgConfirmation.this, Template_List.class);
				in.putExtra("stuName", stuName);
				in.putExtra("stuNum", stuNumber);
				in.putExtra("stuStatus", stuStatus);
				startActivity(in);
			}
		});
	}
	private boolean sendMessage(String phoneNumber, String name) 
	{
		try 
		{
			// Placeholders match literally, including the spaces inside the percent signs, so "Hi
			// % student_name %" becomes "Hi " followed by the student's name.
			String messageBody=customMsgEdt.getText().toString().replace("% student_name %", name);
			messageBody = messageBody.replace("% classname %", classesName);
			SmsManager sms = SmsManager.getDefault();
			// No sent or delivery intents are given, so success here means only that the call did
			// not throw.
			sms.sendTextMessage(phoneNumber, null, messageBody, null, null);
			
			ContentValues values = new ContentValues();
		    values.put("address", phoneNumber);
		    values.put("body", messageBody);
		    // Records the substituted text as an outbox row for this number.
		    getContentResolver().insert(Uri.parse("content://sms/outbox"), values);
			return true;
		}
		 catch (Exception e) 
		 {
	    	// On failure the raw edit-box text is recorded, with its placeholders still in it.
	    	ContentValues values = new ContentValues();
		    values.put("address", phoneNumber);
		    values.put("body", customMsgEdt.getText().toString());
		    getContentResolver().insert(Uri.parse("content://sms/outbox"), values);
			
			Toast.makeText(this,"SMS faild, please try again later!"+e.toString(),Toast.LENGTH_LONG).show(); e.printStackTrace();
			// Returning false keeps the Send handler from leaving this screen.
			return false;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int i = item.getItemId();
		// The action-bar home button acts as back.
		if(i == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
}
