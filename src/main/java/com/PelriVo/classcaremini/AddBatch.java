/*
 * Collects a standard and a batch name, joins them into one batch name, stores it through
 * DataBaseHelper and returns to MainActivity, while cancel just goes back.
 */
package com.PelriVo.classcaremini;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddBatch extends ActionBarActivity {
	EditText staEdt, batchEdt;
	Button cancel, save;
	DataBaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_batch);
		staEdt = (EditText) findViewById(R.id.AddBatchStandard);
		batchEdt = (EditText) findViewById(R.id.AddBatchBatchName);
		cancel = (Button) findViewById(R.id.AddBatchCancel);
		save = (Button) findViewById(R.id.AddBatchSave);
		db = new DataBaseHelper(this);

		init();

	}

	private void init() {

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String batchname;
				// Both fields must be non-empty; otherwise nothing is stored and a toast asks for
				// the missing input.
				if (staEdt.length() != 0 && batchEdt.length() != 0) {
					BatchDetails Details = new BatchDetails();
					// The stored name is the standard, a hyphen, then the batch, so standard 10
					// with batch A is saved as 10-A.
					batchname = staEdt.getText().toString() + "-"
							+ batchEdt.getText().toString();
					Details.BatchName = batchname;

					db.insertDetailsBatchTable(Details);
					Intent in = new Intent(AddBatch.this, MainActivity.class);
					// Finishing before starting MainActivity takes this screen off the back stack,
					// so Back from the main screen does not return here.
					AddBatch.this.finish();
					startActivity(in);
					Toast.makeText(AddBatch.this, "Batch Added Sucessfully",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(AddBatch.this,
							"Add standard or Batch Name ", Toast.LENGTH_SHORT)
							.show();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
