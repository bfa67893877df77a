/*
 * Shows three font lists and downloads online fonts on request. Utils.fontFromAsset is split into
 * system fonts (paths under /system) and free asset fonts, each shown by file name without .ttf.
 * The online list joins fonts already in rootPath/fontFiles with names the server reports. A tap
 * on an online row, routed through the static act field to onitemClickEvent, downloads that file
 * into fontFiles and rebuilds the list; back returns RESULT_OK.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.FontsAdapter;
import com.online.URLsearch;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

// key fonts: free (assets), system and online fonts; the choice is Utils.CurrentFontStyle
public class FontSetActivity extends Activity {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static FontSetActivity act;
    public int totalfree, totalsystem;
    ArrayList<String> freeFonts = new ArrayList<String>(), systemFonts = new ArrayList<String>(),
            onlineFonts = new ArrayList<String>();
    /**
     * Starts empty so refreshOnline can run before the server answers; only a non-null server
     * result replaces it.
     */
    String[] serverFonts = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_font_set);
        for (String font : Utils.fontFromAsset) {
            // E.g. fonts/Bold.ttf becomes Bold; the Default entry has no slash or .ttf and lands
            // among the free fonts as Default.
            String name = new File(font).getName().replace(".ttf", "");
            if (font.startsWith("/system")) {
                systemFonts.add(name);
            } else {
                freeFonts.add(name);
            }
        }
        totalfree = freeFonts.size();
        totalsystem = systemFonts.size();
        ((ListView) findViewById(R.id.freeList)).setAdapter(new FontsAdapter(this, freeFonts, "free"));
        ((ListView) findViewById(R.id.systemList)).setAdapter(new FontsAdapter(this, systemFonts, "system"));
        refreshOnline();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The server is asked only when a network is up; otherwise the online list shows just the
        // stored files.
        if (Utils.isInternetConnected(this)) {
            new AsyncTask<Void, Void, String[]>() {
                protected String[] doInBackground(Void... params) {
                    return new URLsearch().get_url_as_asked(getPackageName(), "fonts");
                }

                protected void onPostExecute(String[] result) {
                    if (result != null) {
                        serverFonts = result;
                        refreshOnline();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // the fonts in rootPath/fontFiles, then the server's fonts not yet here as "<file>:online"
    void refreshOnline() {
        onlineFonts.clear();
        String[] files = new File(Utils.rootPath + "/fontFiles").list();
        if (files != null) {
            onlineFonts.addAll(Arrays.asList(files));
        }
        for (String font : serverFonts) {
            // Matching is by exact file name; e.g. stored [a.ttf] and server [a.ttf, b.ttf] give
            // a.ttf and b.ttf:online.
            if (!onlineFonts.contains(font)) {
                onlineFonts.add(font + ":online");
            }
        }
        ((ListView) findViewById(R.id.onlineList)).setAdapter(new FontsAdapter(this, onlineFonts, "online"));
    }

    public void onitemClickEvent(int position) {
        // Removing the suffix leaves the server file name, which is also the local file name.
        final String font = onlineFonts.get(position).replace(":online", "");
        Toast.makeText(getApplicationContext(), "Downloading " + font, Toast.LENGTH_SHORT).show();
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                File out = new File(Utils.rootPath + "/fontFiles", font);
                try {
                    Utils.copyStream(new URL("http://fonts.example/keyboarddictionary/content/"
                            + getPackageName() + "/fonts/" + font).openStream(), new FileOutputStream(out));
                    return true;
                } catch (Exception e) {
                    Log.e("FontSetActivity", font + ": " + e);
                    // A failed download deletes the partial file so the next refresh does not list
                    // it as stored.
                    out.delete();
                    return false;
                }
            }

            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    // The rebuild shows the new file under its plain name in place of its :online
                    // entry.
                    refreshOnline();
                } else {
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
