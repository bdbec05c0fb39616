/*
 * Holds one student's record: id, student and guardian phone numbers, names and batch name. The
 * six-argument constructor fills every field; the empty one leaves them at their defaults.
 */
package com.PelriVo.classcaremini;

public class StudentDetails {

	int id;
	
	String studentNumber;
	String gaurdianNumber;
	String studentName;
	String studentBatchName;
	String guardianName;
	
	
	public StudentDetails(){};
	
	public StudentDetails(int studentId,String studentNumber,String gaurdianNumber,String studentName,String studentBatchName,String guardianName){
		this.id=studentId;
		this.studentName=studentName;
		this.studentBatchName=studentBatchName;
		this.studentNumber=studentNumber;
		this.gaurdianNumber=gaurdianNumber;
		this.guardianName=guardianName;
	}
	
}
