/*
 * Shows the stored message templates in a list and forwards the student name, number and status
 * lists it was started with to the list adapter and to the add-template screen. On creation it
 * checks a shared-preferences flag; when the flag is absent it first writes six default templates
 * to the database through DataBaseHelper. Only after that does it read every template back and
 * bind the list, so on the first launch the defaults appear immediately.
 */
package com.PelriVo.classcaremini;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class Template_List extends ActionBarActivity {

    ListView list;
    TemplateListAdapter adapter;
    DataBaseHelper db;
    /**
     * These three student lists are not changed here; they are only passed on to the adapter and
     * to AddTemplate.
     */
    ArrayList<String> stuName;
    ArrayList<String> stuNumber;
    ArrayList<String> stuStatus;
    ArrayList<String> title;
    ArrayList<String> message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template__list);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
        getSupportActionBar().setTitle("Template List");
        // Requires the launching intent to carry extras; getExtras() returns null otherwise and
        // these lines throw.
        stuNumber = getIntent().getExtras().getStringArrayList("stuNum");
        stuName = getIntent().getExtras().getStringArrayList("stuName");
        stuStatus = getIntent().getExtras().getStringArrayList("stuStatus");

        list = (ListView) findViewById(R.id.TemplateList);
        db = new DataBaseHelper(this);
        message = new ArrayList<String>();
        title = new ArrayList<String>();
        // Only whether "templateCount" exists matters; its stored value "true" is never compared.
        SharedPreferences sp = getSharedPreferences("Prefrence", Context.MODE_PRIVATE);
        String count = sp.getString("templateCount", null);
        // Default templates are stored only on the first launch
        if (count == null)
            Addtemplate();
        init();
    }

    private void Addtemplate() {

        // title and message are filled in step by explicit index, so entry i of each forms one
        // template.
        title.add(0, "Student birthday");
        message.add(0, "Dear % student_name % , Wishing you a happy birth day to you, many many happy returns of the day.");

        title.add(1, "Lecture Cancel");
        message.add(1, "Dear students, ##lecturename## is cancelled scheduled on ##lecture_date_time##.");

        title.add(2, "Student SMS");
        message.add(2, "Dear Student,  ");

        title.add(3, "welcomesms Student");
        message.add(3, "Dear % student_name %, Thank you for joining % classname % ");

        title.add(4, "Exam preparation");
        message.add(4, "Your Exam will be ##date## at ##time## ");


        title.add(5, "welcomesms Student");
        message.add(5, "Dear % student_name %, Thank you for joining % classname % ");

        TemplateDetails Details;
        // Pairs the two lists by index, building one TemplateDetails per title and inserting it
        // into the database.
        for (int i = 0; i < title.size(); i++) {
            Details = new TemplateDetails();
            Details.TemplateMsg = message.get(i);
            Details.TemplateName = title.get(i);
            db.AddTemplate(Details);
        }
        // The flag is written only after every insert has been issued, which keeps later launches
        // from seeding again.
        SharedPreferences sp = getSharedPreferences("Prefrence", Context.MODE_PRIVATE);
        sp.edit().putString("templateCount", "true").apply();

    }

    private void init() {
        LoadList();
    }

    private void LoadList() {
        // Reads all templates from the database; this runs only from onCreate, so the list is
        // rebuilt only when the activity is created.
        ArrayList<TemplateDetails> Details = db.getAllTemplate();
        adapter = new TemplateListAdapter(Template_List.this, Details, stuName, stuNumber, stuStatus);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.template__list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.MenuAddNewTemplate) {
            Intent in = new Intent(Template_List.this, AddTemplate.class);
            // Uses the same extra keys this activity reads in onCreate, so AddTemplate receives
            // the lists unchanged.
            in.putExtra("stuName", stuName);
            in.putExtra("stuNum", stuNumber);
            in.putExtra("stuStatus", stuStatus);
            startActivity(in);
            return true;

        }
        // After onBackPressed the item still falls through to the superclass handler.
        if (id == android.R.id.home)
            onBackPressed();


        return super.onOptionsItemSelected(item);
    }
}
