/*
 * Plain holder for a batch name and its id.
 */
package com.PelriVo.classcaremini;

public class BatchDetails {

	String BatchName;
	String Id;

	public BatchDetails() {
	}

	public BatchDetails(String BatchName, String id) {
		this.BatchName = BatchName;
		Id = id;
	}
}
