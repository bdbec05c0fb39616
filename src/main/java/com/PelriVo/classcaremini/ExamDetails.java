/*
 * Holds one student's result for one exam, with every value kept as text; getResult fills it field
 * by field and passes it to insertDetailsExamTable.
 */
package com.PelriVo.classcaremini;

public class ExamDetails {
	String examName ;
	String studentName ;
	String batchName ;
	String obtainedMarks ;
	String totalMarks ;
	String passingMarks ;
	String examDate ;
	String isAbsent ;
	public ExamDetails() {
		
	}
	/**
	 * The seventh argument is the exam date and goes into examDate.
	 */
	public ExamDetails(String examName, String studentName, String batchName,String obtainedMarks,
			String totalMarks,String passsingMarks,String date,String isAbsent) {
		examDate=date;
		this.examName = examName;
		this.batchName = batchName;
		this.studentName = studentName;
		this.totalMarks = totalMarks;
		this.passingMarks = passsingMarks;
		this.obtainedMarks = obtainedMarks;
		this.isAbsent = isAbsent;
	}
}
