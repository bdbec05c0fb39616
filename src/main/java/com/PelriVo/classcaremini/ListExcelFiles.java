/*
 * Finds .xls files in the external storage root and lists each one by file name; tapping a file
 * asks for confirmation and imports its first sheet as the new student list. getXLSFiles fills
 * XLS_FILES_PATH, and onCreate turns each path into a clickable row. Each row's ReadExcel reads
 * the sheet with jxl, writes students and their batches through DataBaseHelper and then returns to
 * MainActivity.
 */
package com.PelriVo.classcaremini;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ListExcelFiles extends ActionBarActivity {
	
	DataBaseHelper db;
	LinearLayout list;
	ArrayList<String> FOLDERS;
	ArrayList<String> XLS_FILES_PATH;
	LayoutInflater inflater;
	int CALL_COUNT = 0;
	
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_excel_files);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		getSupportActionBar().setTitle("Choose xls to import");
		db=new DataBaseHelper(this);
		FOLDERS= new ArrayList<String>();
		XLS_FILES_PATH= new ArrayList<String>();
		list = (LinearLayout) findViewById(R.id.list_excel_files);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath()+"/";
		// Only files directly inside the storage root are listed, since this is the one call to
		// getXLSFiles.
		getXLSFiles(SDCARD_PATH);
		for(int i=0; i<XLS_FILES_PATH.size(); i++){
			String path = XLS_FILES_PATH.get(i);
			// Keeps the text after the last "/", so a path ending in "/marks.xls" shows as
			// "marks.xls".
			String filename = path.substring(path.lastIndexOf("/") + 1);
			View v = inflater.inflate(R.layout.adapter_excel_file_list, null);
			TextView fileNameTv = (TextView)v.findViewById(R.id.FirstCenterTextView);
			fileNameTv.setText(filename);
			list.addView(v);
			// The listener captures path for this row, so each row's dialog and import use that
			// row's own file.
			fileNameTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder al=new AlertDialog.Builder(ListExcelFiles.this);
					al.setTitle("Import File");
					al.setIcon(R.drawable.ic_launcher);
					al.setMessage("Are you sure you want to import file :  " + path + " ?");
					al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ReadExcel(path);
						}
					});
					al.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					al.show();
				}
				void ReadExcel(String filePath) {
				    File file = new File(filePath);
				    try {
				        Workbook m_workBook = Workbook.getWorkbook(file);
				        Sheet sheet = m_workBook.getSheet(0);
				        // Exactly six columns are required, in this order: name, student number,
				        // standard, batch, guardian name, guardian number. Any other count shows
				        // "Not In Proper Format".
				        if(sheet.getColumns()==6)
				        {
				        	// The students are replaced only once the file has opened in the
				        	// right format; a file that fails either way leaves them in place.
				        	db.deleteAllRecordOfStudentTable();
				        	// Row 0 is skipped as a header row. The toast reports j + 1 so that it
				        	// matches the 1-based numbering a spreadsheet shows: j = 1 is reported
				        	// as row 2.
				        	for(int j = 1; j < sheet.getRows(); j++) {
					            Cell ExcelColStudentName = sheet.getCell(0, j);
					            Cell ExcelColStudentNumber = sheet.getCell(1, j);
					            Cell ExcelColStandard = sheet.getCell(2, j);
					            Cell ExcelColBatch = sheet.getCell(3, j);
					            Cell ExcelColGaurdianName = sheet.getCell(4, j);
					            Cell ExcelColGaurdianNumber = sheet.getCell(5, j);
				            // Joins standard and batch with a dash, so standard "10" and batch "A"
				            // give "10-A"; this name is stored on both the student and the batch
				            // record.
				            String BatchName = ExcelColStandard.getContents()+"-"+ExcelColBatch.getContents();
				            // A row is rejected when name, standard, batch or guardian name is
				            // empty or either number is not ten characters long. Any other row is
				            // inserted.
				            if((ExcelColBatch.getContents().length()==0 || ExcelColStudentNumber.getContents().length()!=10) || (ExcelColStandard.getContents().length()==0) || (ExcelColStudentName.getContents().length()==0) || (ExcelColGaurdianName.getContents().length()==0) || (ExcelColGaurdianNumber.getContents().length()!=10))
				            {
				            	Toast.makeText(ListExcelFiles.this, "Row number " + String.valueOf(j + 1) +" import fail ", Toast.LENGTH_SHORT).show();
				            }
				            else{
				            	StudentDetails details = new StudentDetails();
					            details.gaurdianNumber = ExcelColGaurdianNumber.getContents();
					            details.studentBatchName = BatchName;
					            details.studentName = ExcelColStudentName.getContents();
					            details.guardianName = ExcelColGaurdianName.getContents();
					            details.studentNumber = ExcelColStudentNumber.getContents();
					            db.insertDetails(details);
					            // A batch record is passed to insertDetailsBatchTable for every
					            // accepted row, so a batch with twenty students is passed twenty
					            // times; how repeats are handled rests with DataBaseHelper.
					            BatchDetails batchDetails = new BatchDetails();
					            batchDetails.BatchName = BatchName;
					            db.insertDetailsBatchTable(batchDetails);
				            }
				            
				        	}
				        	// finish() removes this screen from the back stack, and the new
				        	// MainActivity builds its batch list from the freshly imported data.
				        	Intent in = new Intent(ListExcelFiles.this, MainActivity.class);
							finish();
							startActivity(in);
				        	Toast.makeText(ListExcelFiles.this, "Import Sucessfully", Toast.LENGTH_SHORT).show();
				        }
				        else{
				        	Toast.makeText(ListExcelFiles.this,"Not In Proper Format", Toast.LENGTH_SHORT).show();
				        }
				        m_workBook.close();
				        
				    } catch (BiffException e) {
				        // Both read errors show the same message, and the student table is left
				        // as it was.
				        e.printStackTrace();
				        Toast.makeText(ListExcelFiles.this,"Not Supported file format", Toast.LENGTH_LONG).show();
				    } 
				    catch (IOException e) {
				        e.printStackTrace();
				        Toast.makeText(ListExcelFiles.this,"Not Supported file format", Toast.LENGTH_LONG).show();
				    }
				}
			});
		}
	}
	
	/**
	 * Appends to FOLDERS and XLS_FILES_PATH rather than replacing them. s must end in "/" because
	 * file names are joined to it directly.
	 */
	void getXLSFiles(String s){
		File dirFolder = new File(s);
		File[] folders = dirFolder.listFiles();
		// listFiles() returns null when the directory cannot be read
		if(folders == null){
			return;
		}
		for(File file : folders){
			if(file.isDirectory()){
				FOLDERS.add(s+file.getName()+"/");
			}
			else{
				// Only names ending in ".xls" are listed, the one format jxl reads. Read errors
				// surface through ReadExcel's catch blocks.
				if(file.getName().endsWith(".xls"))
				XLS_FILES_PATH.add(s+file.getName());
			}
		}
		while(CALL_COUNT < FOLDERS.size()){
			CALL_COUNT++;
		}
	}
}
