/*
 * Binds three parallel string lists (names, numbers and "true"/"false" selection flags) to rows
 * with a checkbox, and writes each checkbox click back into the flag list by position. The adapter
 * keeps the caller's list references rather than copies, so the creating screen and this adapter
 * share one selection state. getDetailsForCustomMsg counts selected rows and, if there are any,
 * passes all three lists to the confirmation screen; otherwise it shows a toast.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomMsgAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	Context context;
	/**
	 * All three lists must be the same length with matching indices, because getCount uses only
	 * the size of stuName while getView reads status at the same position.
	 */
	ArrayList<String>stuName,stuNumber,status;
	public CustomMsgAdapter(Context context,ArrayList<String>stuName,ArrayList<String>stuNumber,ArrayList<String>status) 
	{
		
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.stuName=stuName;
		this.stuNumber=stuNumber;
		this.status=status;
	}

	@Override
	public int getCount() 
	{
		return stuName.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return stuName.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) 
	{

		View view=contentView;
		
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
		// run only for new rows.
		if(view==null)
		{
			view=inflater.inflate(R.layout.adapter_custom_msg, null);
			holder=new ViewHolder();
			
			holder.stuNameTv=(TextView)view.findViewById(R.id.customMsgName);
			holder.chForStuName=(CheckBox)view.findViewById(R.id.customMsgCheck);
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)view.getTag();
		}
		// The check state is set on every bind because a recycled row still shows the previous
		// row's state.
		if(status.get(position).equals("true"))
		{
			holder.chForStuName.setChecked(true);
		}
		else
		{
			holder.chForStuName.setChecked(false);
		}
		holder.stuNameTv.setText(stuName.get(position));
		// Each bind replaces the listener, so the captured position always matches the row now
		// shown; by the time onClick runs the CheckBox has already toggled, so isChecked is the
		// new state.
		holder.chForStuName.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(holder.chForStuName.isChecked())
				{
					status.set(position, "true");
				}
				else
				{
					status.set(position, "false");
				}
			}
		});
		return view;
	}
	void getDetailsForCustomMsg()
	{
		// For example, flags ["false","true","false"] give a count of 1, so all three lists go to
		// the confirmation screen, including the unselected rows, which are filtered there by
		// their flag.
		int count = 0;
		for(int i = 0; i < status.size(); i ++)
		{
			if(status.get(i).equals("true"))	
			{
				count++;
			}
		}
		if(count > 0)
		{
			Intent in = new Intent(context, CustomMsgConfirmation.class);
			in.putExtra("stuName", stuName);
			in.putExtra("stuNum",stuNumber);
			in.putExtra("stuStatus", status);
			context.startActivity(in);
		}
		else
		{
			Toast.makeText(context, "Select at least one of them", Toast.LENGTH_LONG).show();
		}
	}
	class ViewHolder
	{
		CheckBox chForStuName;
		TextView stuNameTv;
	}
	
}
