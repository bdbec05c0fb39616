/*
 * Backs a list of students in which each row shows a name with present, absent and leave buttons.
 * The student lists are parallel and indexed by row position, and the adapter changes the status
 * list in place as buttons are tapped. getResult writes one attendance record per student for
 * today's date through DataBaseHelper and then hands all the lists to Confirmation_Attendance.
 * SentMessage sends one SMS and records it in the SMS inbox provider.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class AttendanceAdapter extends BaseAdapter {

	ArrayList<String> StuId;

	ArrayList<String> StuName;
	ArrayList<String> StuGarNo;
	ArrayList<String> StuMobileNo;
	ArrayList<String> StuStatus;
	/**
	 * Static, so every instance shares it: the last adapter constructed sets the batch name that
	 * all of them save and forward.
	 */
	public static String BatchName;
	LayoutInflater inflater;
	DataBaseHelper db;
	Context context;

	/**
	 * The lists are stored by reference, so status changes made here show in the caller's list;
	 * every list must have at least as many entries as stuId, since the row count comes from stuId
	 * alone.
	 */
	public AttendanceAdapter(Context context, ArrayList<String> stuId,
			ArrayList<String> stuStatus, ArrayList<String> studentNameArray,
			ArrayList<String> stuMobileNo, ArrayList<String> stuGarNo,
			String batchName) {
		db = new DataBaseHelper(context);
		this.context = context;
		this.StuName = studentNameArray;
		StuId = stuId;
		StuGarNo = stuGarNo;
		StuMobileNo = stuMobileNo;
		StuStatus = stuStatus;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BatchName = batchName;
	}

	@Override
	public int getCount() {
		return StuId.size();
	}

	@Override
	public Object getItem(int position) {
		return StuId.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView studentNameTv;
		Button presentBtn, absentBtn, leaveBtn;

	}

	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates the row and looks up its views only when there is no recycled view; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_attendancetab, null);

			vh = new ViewHolder();
			vh.studentNameTv = (TextView) convertView
					.findViewById(R.id.StudentNameAttendanceTab);
			vh.presentBtn = (Button) convertView.findViewById(R.id.statusPresent);
			vh.absentBtn = (Button) convertView.findViewById(R.id.statusAbsent);
			vh.leaveBtn = (Button) convertView.findViewById(R.id.statusLeave);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.studentNameTv.setText(StuName.get(position));
		// Sets all three button backgrounds so only the button matching the stored status is
		// highlighted, because a recycled row still shows the previous student's state.
		if (StuStatus.get(position).equals("Present")) {
		
			vh.presentBtn.setBackgroundResource(R.drawable.ic_p_sel);
			vh.absentBtn.setBackgroundResource(R.drawable.ic_a);
			vh.leaveBtn.setBackgroundResource(R.drawable.ic_l);
		}
		if (StuStatus.get(position).equals("Absent")) {
			vh.absentBtn.setBackgroundResource(R.drawable.ic_a_sel);
			vh.leaveBtn.setBackgroundResource(R.drawable.ic_l);
			vh.presentBtn.setBackgroundResource(R.drawable.ic_p);
		}
		if (StuStatus.get(position).equals("Leave")) {
			vh.leaveBtn.setBackgroundResource(R.drawable.ic_l_sel);
			vh.presentBtn.setBackgroundResource(R.drawable.ic_p);
			vh.absentBtn.setBackgroundResource(R.drawable.ic_a);
		}
		// A final copy is needed because the click listeners capture it; the listeners are
		// replaced on every bind, so each one refers to the current position.
		final ViewHolder holder = vh;
		vh.presentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.presentBtn.setBackgroundResource(R.drawable.ic_p_sel);
				holder.absentBtn.setBackgroundResource(R.drawable.ic_a);
				holder.leaveBtn.setBackgroundResource(R.drawable.ic_l);

				setStatus(position, "Present");
			}
		});
		vh.absentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.absentBtn.setBackgroundResource(R.drawable.ic_a_sel);
				holder.leaveBtn.setBackgroundResource(R.drawable.ic_l);
				holder.presentBtn.setBackgroundResource(R.drawable.ic_p);
				setStatus(position, "Absent");
			}
		});
		vh.leaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.leaveBtn.setBackgroundResource(R.drawable.ic_l_sel);
				holder.presentBtn.setBackgroundResource(R.drawable.ic_p);
				holder.absentBtn.setBackgroundResource(R.drawable.ic_a);
				setStatus(position, "Leave");
			}
		});

		return convertView;
	}

	/**
	 * For a non-null entry, removing and then adding at the same index replaces the status in
	 * place and keeps the list size.
	 */
	void setStatus(int position, String status) {
		if (StuStatus.get(position) == null)
			StuStatus.add(position, status);
		else {

			StuStatus.remove(position);
			StuStatus.add(position, status);
		}
	}

	public void SaveData(int pos, int id, String s) {
		StuStatus.set(pos, s);
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	public void getResult() {
		Log.d("Length", String.valueOf(StuId.size()) + " - "
				+ String.valueOf(StuStatus.size()));
		SaveAttendance();
		Intent in = new Intent(context, Confirmation_Attendance.class);
		in.putExtra("StudentName", StuName);
		in.putExtra("StudentId", StuId);
		in.putExtra("StudentStatus", StuStatus);
		in.putExtra("StudentMobNo", StuMobileNo);
		in.putExtra("StudentGaurdianMobNo", StuGarNo);
		in.putExtra("batchName", BatchName);
		context.startActivity(in);
		((Activity) context).finish();
	}

	void SaveAttendance() {

		Calendar c = Calendar.getInstance();

		// Calendar.MONTH counts from zero, hence the +1; the parts have no zero padding, so day 7
		// of January becomes 7-1- followed by the year.
		int date = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);

		String currentDate = String.valueOf(date) + "-"
				+ String.valueOf(month) + "-" + String.valueOf(year);
		// Writes one record per StuId entry, each with the shared batch name and today's date;
		// MsgSent is left unset.
		for (int i = 0; i < StuId.size(); i++) {

			AttendanceDetails Details = new AttendanceDetails();
			Details.StudentName = StuName.get(i);
			Details.Status = StuStatus.get(i);
			Details.BatchName = BatchName;
			Details.Date = currentDate;
			db.insertAttendanceDetails(Details);
		}

	}

	public void SentMessage(String phoneNumber, String message) {
		try {

			SmsManager smsManager = SmsManager.getDefault();

			smsManager
					.sendTextMessage(phoneNumber, null, message, null, null);

			ContentValues values = new ContentValues();
			values.put("address", phoneNumber);
			// phone number to send
			values.put("body", message);

			// Besides sending, writes the message into the SMS inbox content provider, with the
			// number as address and the text as body.
			context.getContentResolver().insert(Uri.parse("content://sms/inbox"),
					values);

		} catch (Exception e) {
			// Any failure in sending or in the insert is caught here and shown as a long toast
			// with the exception text.
			Toast.makeText(context, "SMS faild, please try again later!"+e.toString(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
