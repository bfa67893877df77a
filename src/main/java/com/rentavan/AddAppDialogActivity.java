/*
 * Shows a portrait dialog that asks whether to apply the theme of the package named by the
 * packName extra. It finishes at once when the intent has no extras or that package is not
 * installed; otherwise the package's label fills the prompt. The positive button sends an explicit
 * broadcast selecting the package's theme at position 0 with its first text and swipe colors, and
 * the negative button just closes.
 */
package com.rentavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.urdukeyboard.R;

public class AddAppDialogActivity extends Activity implements View.OnClickListener {
    String appName;
    String packName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Zero animations make the dialog appear without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_add_app_dialog);
        Intent i = getIntent();
        if (i.getExtras() == null) {
            finish();
            return;
        }
        packName = i.getStringExtra("packName");
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager()
                    .getApplicationInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("main", "Exceptin : " + e);
            finish();
            return;
        }
        // Concatenating with an empty string turns the CharSequence label into a String.
        appName = "" + getPackageManager().getApplicationLabel(ai);
        findViewById(R.id.btn_pos).setOnClickListener(this);
        findViewById(R.id.btn_neg).setOnClickListener(this);
        TextView tv = findViewById(R.id.textView1);
        tv.setText(appName + " Theme Successfully Installed.\nDo you want to apply these theme?");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_neg) {
            finish();
        } else if (view.getId() == R.id.btn_pos) {
            // the theme app's first theme, through OutThemeChangeReceiver's online branch
            Intent intent = new Intent(this, OutThemeChangeReceiver.class);
            intent.putExtra("isOnline", true);
            intent.putExtra("folderName", packName);
            intent.putExtra("selectedTheme", packName);
            intent.putExtra("position", 0);
            // The colors are read from the theme package's own resources as colorCode0 and
            // swipeColorCode0. getIdentifier returns 0 for a missing name and getInteger then
            // throws, so the color extras are left out but the broadcast is still sent; if the
            // first lookup fails, the swipe color is skipped too.
            try {
                Resources res = getPackageManager().getResourcesForApplication(packName);
                intent.putExtra("textColorCode", res.getInteger(res.getIdentifier("colorCode0", "color", packName)));
                intent.putExtra("swipeColorCode", res.getInteger(res.getIdentifier("swipeColorCode0", "color", packName)));
            } catch (Exception e) {
                Log.d("main", "Exceptin : " + e);
            }
            sendBroadcast(intent);
            finish();
        }
    }
}
