/*
 * Provides Urdu voice dictation into a text box. The speak button starts speech recognition only
 * when Wi-Fi or mobile data is connected and some installed activity handles recognition. The
 * recognizer's top result fills an empty box or is appended after a space. Share, copy and save
 * act on the box's text and show a toast instead when it is empty. Save stores the text through
 * DBHelper, which is opened in onCreate and closed in onDestroy. The history button opens
 * HistoryActivity.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class SpeechToText_Activity extends Activity {
    Intent intent;
    EditText edMainText;
    ImageView btnSpeack, btnClear, btnShare, btnSave, btnCopy;
    Intent recogniserIntent;
    String message, lang;
    ProgressDialog pd;
    private final int REQ_CODE_SPEECH_INPUT = 100;

    DBHelper dbHelper;
    Button btnBack, btnHistory;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speechtotext);

        edMainText = (EditText) findViewById(R.id.edTxtMain);
        btnSpeack = (ImageView) findViewById(R.id.btnSpeack);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnCopy = (ImageView) findViewById(R.id.btnCopy);
        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnHistory = (Button) findViewById(R.id.btnHistory);
        dbHelper = new DBHelper(getApplicationContext());
        // Opened once for the screen's lifetime; the save button's InsertHistory relies on it
        // being open until onDestroy.
        dbHelper.openDataBase();
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSpeack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                promptSpeechInput();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edMainText.setText("");
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only a truly empty box is refused; text of just spaces still counts as content
                // and is shared.
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "There is no text for Share", Toast.LENGTH_SHORT).show();
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    share.putExtra(Intent.EXTRA_TEXT, edMainText.getText().toString());
                    startActivity(Intent.createChooser(share, "Share using"));
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "There is no text for save", Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.InsertHistory(edMainText.getText().toString());
                    Toast.makeText(getApplicationContext(), "Text Saved Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "There is no text for copy", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is the clip's label; the copied content is the box's
                    // text.
                    ClipData clip = ClipData.newPlainText("Text Copied Successfully", edMainText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Text Copied Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SpeechToText_Activity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void promptSpeechInput() {

        if (isOnline()) {

            // With no recognizer installed nothing happens and no message is shown.
            if (isSpeechRecognitionActivityPresented(SpeechToText_Activity.this) == true) {
                lang = "ur";
                recogniserIntent = new Intent();
                recogniserIntent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // "ur" is passed both as the language and as the preference, and
                // only-return-preference asks the recognizer to stick to it.
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
                // Silence limits of 5000 ms and 10000 ms; a recognizer is free to ignore these
                // hints.
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000L);
                recogniserIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000L);
                // 113 is the code onActivityResult switches on, so both must change together.
                startActivityForResult(recogniserIntent, 113);
            }
        } else {
            Toast.makeText(getApplicationContext(), "sorry you dont't have internet connection..", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 113: {
                // A cancelled or failed recognition leaves the text unchanged.
                if (resultCode == RESULT_OK && null != intent) {
                    String currentTxt2;

                    if (edMainText.getText().toString().equalsIgnoreCase("")) {

                        // Only the first, highest-ranked candidate in the results list is used.
                        currentTxt2 = intent
                                .getStringArrayListExtra(
                                        RecognizerIntent.EXTRA_RESULTS).get(0);
                        edMainText.setText(currentTxt2);
                        edMainText.setSelection(edMainText.getText().length());
                    } else {

                        // For example, a box holding "abc" and a result "def" becomes "abc def".
                        String currentTxt = intent
                                .getStringArrayListExtra(
                                        RecognizerIntent.EXTRA_RESULTS).get(0);
                        edMainText.append(" " + currentTxt);
                        // Moves the cursor to the end so typing or the next dictation continues
                        // after the new words.
                        edMainText.setSelection(edMainText.getText().length());
                    }
                }
                break;
            }
        }
    }

    private static boolean isSpeechRecognitionActivityPresented(
            Activity callerActivity) {
        // Any exception from the package query is treated as no recognizer being present.
        try {
            PackageManager pm = callerActivity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0) {
                return false;
            } else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only connected Wi-Fi or mobile networks count; an active network of any other type returns
     * false.
     */
    protected boolean isOnline() {
        boolean isOnline = false, isdata = false, iswifi = false;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netInfo.isConnected()) {
                    iswifi = true;
                    isdata = false;
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (netInfo.isConnected()) {
                    iswifi = false;
                    isdata = true;
                }
            }
        }
        if (iswifi || isdata) {
            isOnline = true;
        }

        return (isOnline);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate.
        dbHelper.close();
        super.onDestroy();
    }
}
