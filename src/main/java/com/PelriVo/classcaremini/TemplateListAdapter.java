/*
 * Lists message templates. When one is tapped, it opens CustomMsgConfirmation with that template's
 * text and the student name, number and status lists given to the constructor. getView inflates a
 * fresh row for each position and fills in its name and message.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TemplateListAdapter extends BaseAdapter {

	ArrayList<TemplateDetails> Details;
	LayoutInflater inflater;
	Context context;
	/**
	 * The three student lists are forwarded unchanged on every row tap, under the keys stuName,
	 * stuNum and stuStatus.
	 */
	ArrayList<String> stuStatus,stuName,stuNumber;
	
    public TemplateListAdapter(Context context,ArrayList<TemplateDetails>Details,ArrayList<String> stuName,ArrayList<String> stuNumber,ArrayList<String> stuStatus){
    	this.context=context;
    	this.Details=Details;
    	this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.stuName=stuName;
    	this.stuNumber=stuNumber;
    	this.stuStatus=stuStatus;
    }
	@Override
	public int getCount() {
		// The row count follows the template list alone.
		return Details.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
			final TemplateDetails details=Details.get(position);
			// convertView is ignored, so every call inflates a new row.
			View v=inflater.inflate(R.layout.adapter_template_list, null);
			TextView TemplateNameTv=(TextView)v.findViewById(R.id.Adapter_Template_Name);
			TextView TemplateMsgTv=(TextView)v.findViewById(R.id.Adapter_Template_Msg);
			TemplateNameTv.setText(details.TemplateName);
			TemplateMsgTv.setText(details.TemplateMsg);
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent(context,CustomMsgConfirmation.class);
					in.putExtra("stuName", stuName);
					in.putExtra("stuNum", stuNumber);
					in.putExtra("stuStatus", stuStatus);
					// The text is read from the details captured for this row, so each row sends
					// its own message under TemplateMsg.
					in.putExtra("TemplateMsg",details.TemplateMsg.toString());
					context.startActivity(in);
				
				}
			});
		return v;
	
	}

}
