/*
 * Plain holder for one attendance record: student, batch, status, date string and a message-sent
 * value, set directly or through the five-argument constructor.
 */
package com.PelriVo.classcaremini;

public class AttendanceDetails {


	 String StudentName;
	 String BatchName;
	 String Status;
	 String  Date;
	 String MsgSent;

	public AttendanceDetails() {

	}
	public AttendanceDetails(String StudentName, String BatchName, String Status,String Date,String MsgSent) {
		this.StudentName = StudentName;
		this.BatchName = BatchName;
		this.Status = Status;
		this.Date = Date;
		this.MsgSent = MsgSent;
	
		
	}
}
