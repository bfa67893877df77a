/*
 * Reads every text from DBHelper once in onCreate, closes the database and lists them with a stock
 * one-line row layout. An empty history shows the tvLoading view above the blank list.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

// the saved speech texts, newest first
public class HistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        DBHelper dbHelper = new DBHelper(getApplicationContext());
        dbHelper.openDataBase();
        ArrayList<String> history = dbHelper.getHistory();
        // The texts are already copied into the list, so closing the database here leaves the
        // adapter's data intact.
        dbHelper.close();
        ((ListView) findViewById(R.id.listView1)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history));
        if (history.isEmpty()) {
            findViewById(R.id.tvLoading).setVisibility(View.VISIBLE);
        }
    }
}
