/*
 * Switches the keyboard theme when a broadcast arrives, updating the shared static state in Utils
 * and the THEME_PREFS preferences together. The isOnline extra chooses between themes bundled as
 * assets and themes shipped in a separate package. For asset themes it advances theme_no
 * cyclically within the current asset folder, maps it to a global position to pick text and swipe
 * colors from static arrays, and may set photos. For package themes it either takes the theme and
 * colors from the intent or, when fromAlarm is set, advances to the next theme and reads its
 * colors from that package's resources. All preference writes go through one editor saved at the
 * end.
 */
package com.rentavan;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evvoro.myphotokeyboard.urdukeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.IOException;

public class MyThemeChangeReceiver extends BroadcastReceiver {

    SharedPreferences prefs;
    /**
     * Collects every preference write made during one onReceive; nothing is saved until the apply
     * or commit at the end, and the early return on a missing theme package saves none of them.
     */
    SharedPreferences.Editor edit;
    Context mContext;
    boolean isOnlineSelected, isStatic;
    boolean fromAlarm;
    /**
     * Index into SimpleIME.char_colorCodes and Utils.swipe_colorCodes, combining the theme number
     * with the asset folder's offset.
     */
    int positionTheme;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = context.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        mContext = context;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Records the display size in pixels into Utils on every broadcast.
        Utils.w = metrics.widthPixels;
        Utils.h = metrics.heightPixels;


        edit = prefs.edit();
        // Queued as false on every broadcast, whichever branch runs.
        edit.putBoolean("isColorCodeChange", false);

        PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        isOnlineSelected = intent.getBooleanExtra("isOnline", false);
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        if (!isOnlineSelected) {
            // Next theme number within the folder; with no stored value the first broadcast yields
            // 1.
            int nextThemeNo = prefs.getInt("theme_no", 0) + 1;

            int folderPosition = prefs.getInt("folderPosition", 0);
            String folderName = prefs.getString("folderName", "1glass");
            isStatic = prefs.getBoolean("staticTheme", false);
            int totalFolderLimit = 0;
            // The folder's asset entry count is the number of themes in it. If listing fails the
            // limit stays 0, and an empty folder also gives 0, so in both cases the number resets
            // to 0 every time.
            try {
                totalFolderLimit = mContext.getAssets().list(folderName).length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Wraps around: with 7 entries and theme_no 6, the next number 7 becomes 0.
            if (nextThemeNo >= totalFolderLimit) {
                nextThemeNo = 0;
            }
            edit.putInt("theme_no", nextThemeNo);

            // Each asset folder owns a block of 7 positions: folder 1 adds 7 and folder 2 adds 14,
            // so folder 2 with theme 3 gives position 17. Any other folder position uses no
            // offset.
            switch (folderPosition) {
                case 0:
                    positionTheme = nextThemeNo;

                    break;

                case 1:
                    positionTheme = nextThemeNo + 7;
                    break;

                case 2:
                    positionTheme = nextThemeNo + 14;
                    break;

                default:
                    positionTheme = nextThemeNo;
                    break;
            }
            Utils.swipeColorCode = Utils.swipe_colorCodes[positionTheme];
            edit.putInt("swipeColorCode", Utils.swipeColorCode);
            edit.putInt("tmpPos", positionTheme);
            // Photos change on every switch when isAllRepeat is on, otherwise only for a static
            // theme. The flags are read again at each of the three checks: setPhoto runs only when
            // neither orientation has a photo, and each single-orientation call runs when its own
            // flag is clear.
            if (prefs.getBoolean("isAllRepeat", false) == true) {
                if ((Utils.isPhotoSet == false)
                        && (Utils.isLandScapePhotoSet == false)) {
                    Utils.setPhoto(mContext, positionTheme);
                }
                if ((Utils.isLandScapePhotoSet == false)) {
                    Utils.setPhotoLandscapeOnly(mContext, positionTheme);
                }
                if ((Utils.isPhotoSet == false)) {
                    Utils.setPhotoPortraitOnly(mContext, positionTheme);
                }
            } else {
                if (isStatic) {
                    if ((Utils.isPhotoSet == false)
                            && (Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhoto(mContext, positionTheme);
                    }
                    if ((Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoLandscapeOnly(mContext, positionTheme);
                    }
                    if ((Utils.isPhotoSet == false)) {
                        Utils.setPhotoPortraitOnly(mContext, positionTheme);
                    }
                }
            }
            // The static keeps the number within the folder, not the offset position; text and
            // hint take the same color from the position.
            Utils.selectedThemeNo = nextThemeNo;
            Utils.textColorCode = SimpleIME.char_colorCodes[positionTheme];
            Utils.hintColorCode = SimpleIME.char_colorCodes[positionTheme];

            edit.putBoolean("onlineThemeSelected", false);
            edit.putInt("textColorCode", Utils.textColorCode);
            edit.putInt("hintColorCode", Utils.hintColorCode);

            Utils.onlineThemeSelected = false;

        } else {
            // Set for both online paths, before the fromAlarm split.
            Utils.onlineThemeSelected = true;
            isStatic = prefs.getBoolean("staticTheme", false);
            // A direct selection: the theme package, theme number and colors all come from the
            // intent, with white as the default color. The hint color is read from the
            // textColorCode extra as well, so it matches the text color. theme_no is also
            // overwritten with the online theme number.
            if (!fromAlarm) {
                edit.putBoolean("onlineThemeSelected", true);
                edit.putBoolean("isSelectAll",
                        intent.getBooleanExtra("isSelectAll", false));
                Utils.onlineSelectedThemePackageName = intent
                        .getStringExtra("onlineSelectedPackageName");
                Utils.textColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
                Utils.swipeColorCode = intent
                        .getIntExtra("swipeColorCode", Color.WHITE);
                Utils.hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
                Utils.selectedOnlineThemeNo = intent.getIntExtra(
                        "onlineSelectedThemeNo", 0);

                edit.putInt("swipeColorCode", Utils.swipeColorCode);
                edit.putInt("textColorCode", Utils.textColorCode);
                edit.putInt("hintColorCode", Utils.hintColorCode);
                edit.putInt("onlineSelectedThemeNo",
                        Utils.selectedOnlineThemeNo);
                edit.putInt("theme_no", Utils.selectedOnlineThemeNo);
                edit.putString("onlineSelectedThemePackageName",
                        Utils.onlineSelectedThemePackageName);
                // Photos are taken from the online theme when the photochange preference is on, or
                // otherwise only when the theme is static, using the same per-orientation checks
                // as the asset path.
                if (prefs.getBoolean("photochange", false)) {

                    if ((Utils.isPhotoSet == false)
                            && (Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineTheme(mContext);
                    }
                    if ((Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }
                    if ((Utils.isPhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
                    }
                } else {
                    if (isStatic) {

                        if ((Utils.isPhotoSet == false)
                                && (Utils.isLandScapePhotoSet == false)) {
                            Utils.setPhotoFromOnlineTheme(mContext);
                        }
                        if ((Utils.isLandScapePhotoSet == false)) {
                            Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                        }
                        if ((Utils.isPhotoSet == false)) {
                            Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
                        }
                    }

                }
            } else {

                // An alarm-driven switch advances to the next online theme and wraps: with 5
                // themes, number 4 becomes 0.
                Utils.selectedOnlineThemeNo = Utils.selectedOnlineThemeNo + 1;
                if (Utils.selectedOnlineThemeNo >= Utils.totalOnlineThemes) {
                    Utils.selectedOnlineThemeNo = 0;
                }

                if (prefs.getBoolean("isAllRepeat", false)) {
                    // for photo change
                    if ((Utils.isPhotoSet == false)
                            && (Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineTheme(mContext);
                    }
                    if ((Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }
                    if ((Utils.isPhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
                    }

                } else {
                    if ((Utils.isPhotoSet == false)
                            && (Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineTheme(mContext);
                    }
                    if ((Utils.isLandScapePhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                    }
                    if ((Utils.isPhotoSet == false)) {
                        Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
                    }
                }

                edit.putInt("theme_no", Utils.selectedOnlineThemeNo);
                edit.putInt("onlineSelectedThemeNo",
                        Utils.selectedOnlineThemeNo);

                // The new theme's colors live in the theme package's resources; if that package is
                // not installed the method returns here, after Utils.selectedOnlineThemeNo has
                // already advanced.
                Resources res = null;
                try {
                    res = mContext.getPackageManager()
                            .getResourcesForApplication(
                                    Utils.onlineSelectedThemePackageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                // Resource names carry the theme number, so theme 2 reads colorCode2 and
                // swipeColorCode2; the hint color copies the text color.
                int colorId = res.getIdentifier("colorCode"
                        + Utils.selectedOnlineThemeNo, "color",
                        Utils.onlineSelectedThemePackageName);
                Utils.textColorCode = res.getInteger(colorId);
                Utils.hintColorCode = Utils.textColorCode;
                // A missing swipe color makes getIdentifier return 0 and getInteger throw, and
                // white is used instead.
                try {
                    int resId = res.getIdentifier("swipeColorCode"
                                    + Utils.selectedOnlineThemeNo, "color",
                            Utils.onlineSelectedThemePackageName);
                    Utils.swipeColorCode = res.getInteger(resId);
                } catch (Exception exception) {
                    Utils.swipeColorCode = Color.WHITE;
                }

                edit.putInt("swipeColorCode", Utils.swipeColorCode);
                edit.putInt("textColorCode", Utils.textColorCode);
                edit.putInt("hintColorCode", Utils.hintColorCode);
            }

        }

        // apply writes in the background and exists only from API 9, matching the TargetApi
        // annotation; commit writes synchronously.
        if (Utils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

    }
}
