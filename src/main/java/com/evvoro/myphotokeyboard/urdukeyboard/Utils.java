/*
 * Central static state for the keyboard app: screen size, storage paths, language, suggestion
 * words, theme and colour settings and notification timing, all in public static fields shared by
 * the activities and the input method. setStaticVariables fills most of them from THEME_PREFS and
 * the file system and must run before code reads paths or screen size; HomeActivity calls it in
 * onCreate. The rest are helpers: writing theme backgrounds as keyboard_image PNGs, an hourly
 * alarm, network checks, Uri-to-path conversion, stream copying, bitmap sampling and dp/pixel
 * conversion.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.KeypadAdapter;
import com.rentavan.MyNewNotifReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class Utils {

    public static final String THEME_PREFS = "THEME_PREFS";
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * All null until setStaticVariables runs; each lies under the app's private files directory.
     */
    public static String rootPath, backupPath, storePath, SDPATH;
    public static String fb_link = "https://www.facebook.com/evvoro";
    /**
     * Screen size in pixels as measured at the last setStaticVariables call; CameraActivity sizes
     * photos from them.
     */
    public static int w, h;

    // keyboard state
    public static int CurrentLang = 0, selectedLang = 0, CurrentFontStyle = 0, flg_lang_change = 0;
    public static String selectLangName = "Urdu";
    /**
     * Entries have the form name.index, e.g. Urdu.0; the two defaults are added only when the list
     * is empty.
     */
    public static ArrayList<String> langueges = new ArrayList<String>();
    public static ArrayList<String> fontFromAsset = new ArrayList<String>();
    /**
     * Shared word pool that DictionaryLoad and AppendDictionary change on the main thread.
     */
    public static ArrayList<String> SuggestionWords = new ArrayList<String>();
    public static ArrayList<String> backupWord = new ArrayList<String>();
    public static boolean dictionaryisLoad = false, SuggestionView = true, swipeEnable = true;
    public static boolean isSwipe = false, isMoving = false, deleteFlg = false, capsOn = false;
    public static boolean isApplyFancy = false, editorisOpen = false, isPreviewEnabled = true, popupAnim = true;
    public static String SwipeWords = "";
    public static int keypadtextSize = 0, suggestiontextsize = 18;
    public static PopupWindow popup, popupnew;
    public static TextView keyPreviewText;

    // theme state
    public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE, swipeColorCode = Color.WHITE;
    public static int defaultBgColor = Color.BLACK, transparentKey = 255, transparentTopbg = 255;
    public static int selectedThemeNo = 0, selectedOnlineThemeNo = 0, totalOnlineThemes = 0;
    public static boolean isPhotoSet = false, isLandScapePhotoSet = false, ispotraitbgcolorchange = false,
            islandscapebgcolorchange = false, isColorCodeChange = false, onlineThemeSelected = false,
            isStatic = false, savephoto = false, isFromBoot = false;
    public static String onlineSelectedThemePackageName = "";
    public static int[] themeTextColor, tmpthemeTextColor, previewTextColor, tmppreviewTextColor;
    public static ArrayList<Integer> addViewPosition = new ArrayList<Integer>();
    /**
     * Swipe trail colour choices; entry 0 is the default swipeColorCode.
     */
    public static int[] swipe_colorCodes = {
            0xFFFF5722, 0xFFFFC107, 0xFFE91E63, 0xFF8BC34A, 0xFF03A9F4, 0xFFFF9800, 0xFF9C27B0,
            0xFF00BCD4, 0xFF3F51B5, 0xFFCDDC39, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFFF44336,
            0xFFFFFFFF, 0xFF80DEEA, 0xFFB39DDB, 0xFFA5D6A7, 0xFFFFCC80, 0xFFEF9A9A, 0xFF90CAF9};

    // reminder notification
    public static final int Noti_ID = 1001;
    /**
     * 86,400,000 ms in a day and seven times that, 604,800,000 ms, in a week.
     */
    public static final long onDayMilisecond = 24 * 60 * 60 * 1000L, sevendayMillisecond = 7 * onDayMilisecond;
    public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
    public static boolean fiveminNofication = false, isComeFromBootingActivity = false;
    /**
     * Both default to the current time when setStaticVariables finds no stored value.
     */
    public static long iferaseNoficationThenCallMilliSecond, afterthisdayShowNotificationForPotrait;

    /**
     * Can run again on every HomeActivity start: directories are created only if missing,
     * fontFromAsset is cleared before it is rebuilt, and langueges and the fancy list get defaults
     * only when empty.
     */
    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;

        rootPath = context.getFilesDir().getAbsolutePath();
        // backupPath ends in a slash, so callers append a file name to it directly.
        backupPath = rootPath + "/backup/";
        storePath = rootPath + "/stickers";
        SDPATH = rootPath + "/themes";
        new File(rootPath + "/dictionaries").mkdirs();
        new File(rootPath + "/fontFiles").mkdirs();
        new File(backupPath).mkdirs();

        transparentKey = prefs.getInt("KeyTrans", 255);
        transparentTopbg = prefs.getInt("transparentTopbg", 255);
        CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
        CurrentLang = prefs.getInt("CurrLang", 0);
        selectedLang = prefs.getInt("SelectLang", 0);
        selectLangName = prefs.getString("SelectLangName", "Urdu");
        flg_lang_change = prefs.getInt("flg_lang_change", 0);
        fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
        iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili", System.currentTimeMillis());
        afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());

        // hintColorCode falls back to the text colour just read, so these two lines must stay in
        // this order.
        textColorCode = prefs.getInt("textColorCode", SimpleIME.char_colorCodes[0]);
        hintColorCode = prefs.getInt("hintColorCode", textColorCode);
        swipeColorCode = prefs.getInt("swipeColorCode", swipe_colorCodes[0]);
        defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        onlineSelectedThemePackageName = prefs.getString("onlineSelectedThemePackageName", "");
        selectedOnlineThemeNo = prefs.getInt("onlineSelectedThemeNo", 0);
        totalOnlineThemes = prefs.getInt("totalOnlineThemes", 0);
        selectedThemeNo = prefs.getInt("theme_no", 0);
        isStatic = prefs.getBoolean("staticTheme", false);
        savephoto = prefs.getBoolean("savephoto", false);

        try {
            // Restored only when FancyList was saved: the Base64 object through ObjectSerializer
            // and the names from the FancyFontList JSON array, an empty array if that key is
            // missing.
            if (prefs.contains("FancyList")) {
                FancyFont.stringarr = (ArrayList<String[]>) ObjectSerializer.deserialize(prefs.getString("FancyList", null));
                JSONArray ja = new JSONArray(prefs.getString("FancyFontList", "[]"));
                FancyFont.FancyFontList.clear();
                for (int i = 0; i < ja.length(); i++) {
                    FancyFont.FancyFontList.add(ja.getString(i));
                }
            }
        } catch (Exception e) {
            // A read or parse failure is logged and the restore steps after it are skipped.
            Log.e("Utils", "FancyList: " + e);
        }
        // When the list is still empty, FancyFont.addFont is called to fill it.
        if (FancyFont.stringarr.size() == 0) {
            FancyFont.addFont();
        }

        if (langueges.size() == 0) {
            langueges.add("Urdu.0");
            langueges.add("English.1");
        }

        fontFromAsset.clear();
        fontFromAsset.add("Default");
        try {
            // An exception here is swallowed, so the system fonts are still added after it.
            for (String f : context.getAssets().list("fonts")) {
                fontFromAsset.add("fonts/" + f);
            }
        } catch (Exception e) {
        }
        // File.list returns null when the folder cannot be read, hence the check.
        String[] system = new File("/system/fonts").list();
        if (system != null) {
            for (String f : system) {
                fontFromAsset.add("/system/fonts/" + f);
            }
        }
    }

    /**
     * Language index 1 is English, matching the English.1 entry in langueges.
     */
    public static boolean isEnglish() {
        return CurrentLang == 1;
    }

    public static boolean isEnglishCharacter() {
        return CurrentLang == 1;
    }

    /**
     * Does nothing unless the input method instance and its langList exist, so it can be called
     * while the keyboard is closed.
     */
    public static void setLangAdapter(Context context) {
        if (SimpleIME.ims != null && ((SimpleIME) SimpleIME.ims).langList != null) {
            ((SimpleIME) SimpleIME.ims).langList.setAdapter(new KeypadAdapter(SimpleIME.ims, langueges));
        }
    }

    // theme backgrounds: assets background/<pos> scaled to the keyboard, portrait and landscape
    public static void setPhoto(Context context, int position) {
        // Portrait is written first, then landscape; each call catches its own errors, so one
        // failing does not stop the other.
        setPhotoPortraitOnly(context, position);
        setPhotoLandscapeOnly(context, position);
    }

    public static void setPhotoPortraitOnly(Context context, int position) {
        saveBackground(context, context.getAssets(), position, false);
    }

    public static void setPhotoLandscapeOnly(Context context, int position) {
        saveBackground(context, context.getAssets(), position, true);
    }

    public static void setPhotoFromOnlineTheme(Context context) {
        setPhotoFromOnlineThemePortraitOnly(context);
        setPhotoFromOnlineThemeLandscapeOnly(context);
    }

    public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
        // A null asset manager from onlineThemeAssets makes saveBackground log an error and write
        // nothing.
        saveBackground(context, onlineThemeAssets(context), selectedOnlineThemeNo, false);
    }

    public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
        saveBackground(context, onlineThemeAssets(context), selectedOnlineThemeNo, true);
    }

    /**
     * Opens the installed package named by onlineSelectedThemePackageName to read its assets;
     * returns null when that package cannot be opened.
     */
    private static AssetManager onlineThemeAssets(Context context) {
        try {
            return context.createPackageContext(onlineSelectedThemePackageName, 0).getAssets();
        } catch (Exception e) {
            Log.e("Utils", "theme package " + onlineSelectedThemePackageName + ": " + e);
            return null;
        }
    }

    private static void saveBackground(Context context, AssetManager assets, int position, boolean landscape) {
        try {
            // position indexes the names that list returns; e.g. position 2 picks the third name,
            // and an index past the end throws and is logged.
            String name = "background/" + assets.list("background")[position];
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Same sizing as CropActivity: longer screen side for landscape, shorter for portrait,
            // the keyboard_height dimension for height.
            int width = landscape ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            InputStream in = assets.open(name);
            Bitmap bg;
            try {
                // The aspect ratio is not kept, so the asset is stretched to keyboard size; filter
                // false means nearest-neighbour sampling.
                bg = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, false);
            } finally {
                // In finally, so the asset stream closes even when decoding or scaling throws.
                in.close();
            }
            // Same file names as CropActivity, so a theme background replaces a cropped photo.
            File out = new File(context.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
            OutputStream os = new FileOutputStream(out);
            try {
                bg.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            Log.e("Utils", "background " + position + ": " + e);
        }
    }

    // theme rotation alarm: each broadcast reaches MyNewNotifReceiver
    public static void startAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires at once and then about every hour; RTC does not wake the device, so alarms due
        // while it sleeps go off when it wakes.
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HOUR, themeAlarmIntent(context));
    }

    public static void stopAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches because themeAlarmIntent builds an equal PendingIntent: request code
        // 0 and the same receiver.
        am.cancel(themeAlarmIntent(context));
    }

    private static PendingIntent themeAlarmIntent(Context context) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this receiver and updates it in place.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MyNewNotifReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        // Asks the media store for the file path column of the Uri; the cursor is closed even when
        // the lookup throws.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path;
        try {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        // A row without a path becomes an IllegalArgumentException naming the Uri, not a null
        // return.
        if (path == null) {
            throw new IllegalArgumentException("no path for " + uri);
        }
        return path;
    }

    // file: Uris give their path; content: Uris are copied into the cache
    public static String getPathFromUriLolipop(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any non-file Uri is copied to this one cache file, so each call overwrites the previous
        // copy.
        File out = new File(context.getCacheDir(), "picked_image");
        copyStream(context.getContentResolver().openInputStream(uri), new FileOutputStream(out));
        return out.getAbsolutePath();
    }

    // copies and closes both streams
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads in 4096-byte chunks until read returns -1; e.g. a 10,000-byte stream takes chunks
        // of 4096, 4096 and 1808.
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closing here means callers hand over fresh streams and must not use them afterwards.
            in.close();
            out.close();
        }
    }

    /**
     * Largest power of two that keeps both sides at or above the request, from outWidth and
     * outHeight of a bounds-only decode. E.g. 4000x3000 with 1000x700 requested: 2 gives
     * 2000x1500, 4 gives 1000x750, 8 would give 500 wide, so the result is 4. A zero or negative
     * request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int DpToPx(Context context, int dp) {
        // Rounds dp times the context's density; e.g. 10 dp at density 2.75 is 27.5, which rounds
        // to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxFromDp(Context context, int dp) {
        return DpToPx(context, dp);
    }

    public static int dp2px(Resources resources, int dp) {
        // Goes through TypedValue and truncates, so 10 dp at density 2.75 gives 27 here against 28
        // from DpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        // Inverse of dpToPx, rounded; e.g. 28 px at density 2.75 is about 10.18, giving 10.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
