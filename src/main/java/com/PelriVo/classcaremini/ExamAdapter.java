/*
 * Shows one row per student of a batch, with a name, a marks field and an absent checkbox, and
 * writes every edit straight into lists it shares with the activity that built them. The lists are
 * parallel and indexed by list position, so id, names, isAbsent and marksArray must all have the
 * same length. getView and its listeners keep marksArray and isAbsent current. getResult later
 * reads them and, when no mark is missing, saves one exam row per student through DataBaseHelper
 * and opens Confirmation_Exam.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ExamAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Context context;
	ArrayList<String> id;
	ArrayList<String> status;
	ArrayList<String> studentNameArray;
	ArrayList<String> stuGarMobNo;
	ArrayList<String> stuMobileNo;
	String batchname;
	/**
	 * Marks as typed: "" means not entered yet and "00" means the student is absent; getResult
	 * counts "" entries as missing.
	 */
	ArrayList<String> marksArray;
	/**
	 * Holds "true" or "false" as text for each student; every check in this class compares against
	 * the string "false".
	 */
	ArrayList<String> isAbsent;
	DataBaseHelper db;
	
	public ExamAdapter(Context context, ArrayList<String> id, ArrayList<String> status, ArrayList<String> studentNameArray, ArrayList<String> stuMobileNo, ArrayList<String> stuGarNo, String batchname,ArrayList<String> isAbsent,ArrayList<String> marksArray) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.id = id;
		this.status = status;
		this.studentNameArray = studentNameArray;
		this.stuGarMobNo = stuGarNo;
		this.stuMobileNo = stuMobileNo;
		this.batchname = batchname;
		this.marksArray = marksArray;
		this.isAbsent = isAbsent;
		db = new DataBaseHelper(context);
	}

	@Override
	public int getCount() {
		// The row count comes from id alone, so the other lists need at least as many entries.
		return id.size();
	}

	@Override
	public Object getItem(int position) {
		return id.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v = inflater.inflate(R.layout.adapter_examtab, null);
		final ViewHolder vh = new ViewHolder();
		vh.stuNameTextView = (TextView) v.findViewById(R.id.StudentNameExamTab);
		vh.edt = (EditText) v.findViewById(R.id.stumarks);
		vh.ch = (CheckBox) v.findViewById(R.id.checkBox);
		vh.stuNameTextView.setText(studentNameArray.get(position));
		// A rebuilt row restores its state from the shared lists, not from the old view. An absent
		// row gets an empty, disabled field and "00" stored as its mark.
		if(isAbsent.get(position).equals("false"))
		{
			vh.ch.setChecked(false);
			vh.edt.setText(marksArray.get(position));
		}
		else{
			vh.ch.setChecked(true);
			vh.edt.setText("");
			marksArray.set(position, "00");
			vh.edt.setEnabled(false);
		}
		vh.ch.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				CheckBox cb = (CheckBox) view;
				// Checking clears the field and stores "00", so an absent student never counts as
				// missing in getResult. Unchecking copies back whatever the field now holds, which
				// is "" right after a check, so the mark must be typed again before saving
				// succeeds.
				if(cb.isChecked()){
					vh.edt.setText("");
					vh.edt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_border_red));
					marksArray.set(position, "00");
					isAbsent.set(position, "true");
					vh.edt.setEnabled(false);
				}
				else{
					vh.edt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_border_green));
					marksArray.set(position, vh.edt.getText().toString());
					vh.edt.setEnabled(true);
					Log.d("Checked", "No");
					isAbsent.set(position, "false");
				}
			}
		});
		vh.edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean isfocusChange) {
				// The watcher is attached only once the field first gains or loses focus; from
				// then on each edit copies the field's full text into marksArray at this row's
				// position.
				vh.edt.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						Addmarks(s);
					}
					void Addmarks(Editable s) {
						marksArray.set(position, s.toString());
					}
				});
				
			}
		});
		return v;
	}
	
	public class ViewHolder {
		TextView stuNameTextView;
		EditText edt;
		CheckBox ch;
	}

	@SuppressWarnings("unused")
	public void getResult(String examName,String PassingMarks,String TotalMarks) {
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH)+1;
		int year = c.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. Values are not zero-padded, so day 5 of the
		// third month yields "5-3-" followed by the year.
		String currentDate = String.valueOf(date)
								+ "-" + String.valueOf(month)
								+ "-" + String.valueOf(year);
		// Saving is all or nothing: if one of three students is left blank and not absent,
		// missingMarks is 1, a toast is shown and nothing is written.
		int missingMarks=0;
		for(int k=0;k<id.size();k++){
			if(marksArray.get(k).equals("")){
			missingMarks++;
			}
		}
		if(missingMarks==0){
		for(int i=0;i<id.size();i++){
			ExamDetails details = new ExamDetails();
			details.studentName=studentNameArray.get(i);
			
			details.batchName=batchname;
			if(isAbsent.get(i).equals("false"))
			{
				details.isAbsent=isAbsent.get(i);
			details.obtainedMarks=marksArray.get(i);
			}
			else{
				details.isAbsent=isAbsent.get(i);
				// Absent students are stored with "-" instead of their "00" placeholder.
				details.obtainedMarks="-";
			}
			details.totalMarks=TotalMarks;
			details.passingMarks=PassingMarks;
			details.examName=examName;
			details.examDate=currentDate;
			db.insertDetailsExamTable(details);
		}
		Intent in = new Intent(context, Confirmation_Exam.class);
		in.putExtra("id", id);
		in.putExtra("status", status);
		in.putExtra("studentName", studentNameArray);
		in.putExtra("stuGarMobNo", stuGarMobNo);
		in.putExtra("stuMobileNo", stuMobileNo);
		in.putExtra("isAbsent",isAbsent);
		in.putExtra("marksArray",marksArray);
		in.putExtra("ExamName",examName);
		in.putExtra("ExamPassingMarks", PassingMarks);
		in.putExtra("ExamTotalMarks", TotalMarks);
		context.startActivity(in);
		}
		else{
			Toast.makeText(context, "Missed to add students marks", Toast.LENGTH_SHORT).show();
		}
	}
}
