/*
 * Holds one message template's name and text, as shown and sent by TemplateListAdapter.
 */
package com.PelriVo.classcaremini;

public class TemplateDetails {

	String TemplateName;
	String TemplateMsg;
	
	public TemplateDetails(){};
	
	public TemplateDetails(String tempName,String tempMsg){
		TemplateMsg=tempMsg;
		TemplateName=tempName;
	}
}
