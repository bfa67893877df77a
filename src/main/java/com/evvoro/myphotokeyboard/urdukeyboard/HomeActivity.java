/*
 * Main menu of the keyboard app. onCreate loads shared state through Utils.setStaticVariables,
 * wires nine buttons to onClick, and on the first start launches StickerStoreTask and copies the
 * bundled word lists; it also starts the banner fetch. The themes button opens
 * ListOnlineThemeActivity for a result, whose selected index opens SubThemeActivity for the album
 * asset folder at that index.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.online.ListOnlineThemeActivity;
import com.teldarel.banners.ConstantsBanner;
import com.teldarel.banners.GetImagebennerBanner;

import java.io.File;
import java.io.FileOutputStream;

public class HomeActivity extends Activity implements View.OnClickListener {
    static final int THEME_REQUEST = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come first: it sets rootPath and creates the dictionaries folder that
        // copyDictionaries writes into.
        Utils.setStaticVariables(getApplicationContext());
        int[] ids = {R.id.btnEnable, R.id.btnChoose, R.id.btnThemes, R.id.btnPhoto, R.id.btnFonts,
                R.id.btnFancy, R.id.btnStickers, R.id.btnLanguages, R.id.btnSpeech};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // An intent carrying the themes extra goes straight to the theme list, as if the button
        // had been tapped.
        if (getIntent().getBooleanExtra("themes", false)) {
            onClick(findViewById(R.id.btnThemes));
        }

        SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        // The firstStartDone flag is committed right after both steps start, so they run once per
        // install even if the copy fails.
        if (!prefs.getBoolean("firstStartDone", false)) {
            new StickerStoreTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            copyDictionaries();
            prefs.edit().putBoolean("firstStartDone", true).commit();
        }
        ConstantsBanner.PACKAGE_NAME = getPackageName();
        new GetImagebennerBanner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // the shipped word lists go to rootPath/dictionaries
    private void copyDictionaries() {
        try {
            // Each file in the dictionaries asset folder is written under the same name, replacing
            // any earlier copy.
            for (String name : getAssets().list("dictionaries")) {
                Utils.copyStream(getAssets().open("dictionaries/" + name),
                        new FileOutputStream(new File(Utils.rootPath + "/dictionaries", name)));
            }
        } catch (Exception e) {
            // Reached on the first failing file, so files after it are not copied.
            Log.e("HomeActivity", "dictionaries: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEnable) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } else if (id == R.id.btnChoose) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
        } else if (id == R.id.btnThemes) {
            startActivityForResult(new Intent(this, ListOnlineThemeActivity.class), THEME_REQUEST);
        } else if (id == R.id.btnPhoto) {
            startActivity(new Intent(this, ChoosePhotoActivity.class));
        } else if (id == R.id.btnFonts) {
            startActivity(new Intent(this, FontSetActivity.class));
        } else if (id == R.id.btnFancy) {
            startActivity(new Intent(this, FancyFontDownloadActivity.class));
        } else if (id == R.id.btnStickers) {
            startActivity(new Intent(this, StickerDownloadActivity.class));
        } else if (id == R.id.btnLanguages) {
            startActivity(new Intent(this, KeypadSettingActivity.class));
        } else if (id == R.id.btnSpeech) {
            startActivity(new Intent(this, SpeechToText_Activity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == THEME_REQUEST && resultCode == RESULT_OK && data != null) {
            // A missing extra reads as 0, which opens the first album.
            int selected = data.getIntExtra("selected", 0);
            try {
                String[] albums = getAssets().list("albums");
                // Indexes past the album count are ignored; e.g. 3 albums accept selected 0 to 2.
                if (selected < albums.length) {
                    Intent i = new Intent(this, SubThemeActivity.class);
                    i.putExtra("folderName", albums[selected]);
                    i.putExtra("folderPosition", selected);
                    startActivity(i);
                }
            } catch (Exception e) {
                Log.e("HomeActivity", "albums: " + e);
            }
        }
    }
}
