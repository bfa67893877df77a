/*
 * Lists the two keyboard languages, Urdu and English, through LangAdapter from a list fixed in
 * code rather than Utils.langueges.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.adapter.LangAdapter;

import java.util.ArrayList;
import java.util.Arrays;

// the keyboard's language settings
public class KeypadSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_setting);
        ((ListView) findViewById(R.id.listView1)).setAdapter(
                new LangAdapter(this, new ArrayList<String>(Arrays.asList("Urdu", "English"))));
        // The on-screen back button goes through onBackPressed, so it acts like the system back
        // key.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
