/*
 * Exercises theme selection through the album grid, the per-album theme screen, the select-all
 * alarm, the theme-change broadcast and the add-app dialog. An applied theme is checked through
 * the portrait image in the app's files directory: keyboardShows decodes it and compares its first
 * pixel with the expected bundled background, while colours are read from the THEME_PREFS
 * preferences. setUp loads Utils' static state, clears isFromBoot and removes the network, so
 * theme lists carry no ad rows unless a test turns the network back on. Background work runs as
 * AsyncTasks, which the tests either poll with idleUntil or run through an overridden executor.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AdapterView;

import com.online.ListOnlineThemeActivity;
import com.rentavan.AddAppDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    Context context;
    SharedPreferences prefs;
    /**
     * The portrait keyboard image, rewritten each time a theme is applied.
     */
    File image;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utils.setStaticVariables(context);
        Utils.isFromBoot = false;
        prefs = context.getSharedPreferences(Utils.THEME_PREFS, 0);
        image = new File(context.getFilesDir(), "keyboard_image.png");
        // offline: no ad rows between the themes
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The top-left pixel of a bundled background, compared against the written image to tell which
     * background was applied.
     */
    int pixel(String background) throws Exception {
        return BitmapFactory.decodeStream(context.getAssets().open("background/" + background)).getPixel(0, 0);
    }

    // false while the file is missing or half written
    boolean keyboardShows(String background) {
        try {
            // decodeFile gives null for an unreadable file; the exception that follows is turned
            // into false so that polling can go on.
            return BitmapFactory.decodeFile(image.getPath()).getPixel(0, 0) == pixel(background);
        } catch (Exception e) {
            return false;
        }
    }

    static void pick(Activity activity, int position) {
        AdapterView<?> list = activity.findViewById(R.id.gridView1);
        // The row view is built through the adapter and passed with its position as both position
        // and id, as a real tap would deliver it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumTapThenThemePickSetsBackgroundAndTextColour() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnThemes).performClick();
        Intent albums = shadowOf(home).getNextStartedActivity();
        ListOnlineThemeActivity grid = Robolectric.buildActivity(ListOnlineThemeActivity.class, albums).setup().get();
        TestHelp.idleUntil(() -> ((AdapterView<?>) grid.findViewById(R.id.gridView1)).getAdapter() != null);
        // Choosing album 1 finishes the grid with a result meant for its caller.
        pick(grid, 1);
        assertTrue(grid.isFinishing());

        // Hands the grid's result back to HomeActivity, which then starts SubThemeActivity with
        // that album's position.
        shadowOf(home).receiveResult(albums, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        Intent themes = shadowOf(home).getNextStartedActivity();
        assertEquals(1, themes.getIntExtra("folderPosition", -1));
        Activity sub = Robolectric.buildActivity(SubThemeActivity.class, themes).setup().get();
        // Album 1 starts at bg08, so position 3 is bg11; its text colour is char_colorCodes[10],
        // one below the background's number.
        pick(sub, 3);

        TestHelp.idleUntil(() -> keyboardShows("bg11.png"));
        assertEquals(SimpleIME.char_colorCodes[10], prefs.getInt("textColorCode", 0));
        // the keyboard's next start of input shows it
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        assertEquals(SimpleIME.char_colorCodes[10], ime.kv.textColorCode);
        assertEquals(pixel("bg11.png"), ((BitmapDrawable) ime.inputView.getBackground()).getBitmap().getPixel(0, 0));
        // The top bar's background is asserted as well, as the resource the applied theme sets on
        // it.
        assertEquals(R.drawable.top_bg23, shadowOf(ime.inputView.findViewById(R.id.topBar).getBackground()).getCreatedFromResId());
    }

    @Test
    public void albumGridKeepsOneWholeListOverRestartsAndATapPastTheBackgroundsFinishes() throws Exception {
        for (int i = 0; i < 19; i++) {
            new File(Utils.SDPATH, "mine" + i).mkdirs(); // themes on storage, after the 3 albums
        }
        ActivityController<ListOnlineThemeActivity> controller = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup();
        AdapterView<?> grid = controller.get().findViewById(R.id.gridView1);
        TestHelp.idleUntil(() -> grid.getAdapter() != null);
        // The 3 bundled albums plus the 19 folders made above give 22 rows.
        assertEquals(22, grid.getAdapter().getCount());

        // two restarts whose loads overlap: the shown list stays whole, and holds each theme once after
        List<Runnable> loads = new ArrayList<>();
        // Queues each AsyncTask instead of running it, so both restarts' loads are pending at the
        // same time.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        controller.stop().start().stop().start();
        // While the loads are pending, the shown list is not emptied.
        assertEquals(22, grid.getAdapter().getCount());
        // Running both queued loads one after the other must not list any theme twice.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, grid.getAdapter().getCount());

        // Index 21 is the last of the 22 rows, one of the folders on storage; tapping it finishes
        // the grid as well.
        pick(controller.get(), 21); // past the 21 backgrounds
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void onlineTheAdRowAppliesNothingAndEachThemeRowItsOwnTheme() throws Exception {
        // A connected Wi-Fi network, so this album's list includes an ad row.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(context, SubThemeActivity.class).putExtra("folderName", "1glass.png").putExtra("folderPosition", 2);
        Activity sub = Robolectric.buildActivity(SubThemeActivity.class, intent).setup().get();
        pick(sub, 1); // the ad row after the first theme
        // The ad row writes no tmpPos, so the default -1 comes back.
        assertEquals(-1, prefs.getInt("tmpPos", -1));

        // Album 2 starts at bg15; with the single ad row at position 1, position 3 is its third
        // theme, bg17.
        pick(sub, 3); // the third theme
        TestHelp.idleUntil(() -> keyboardShows("bg17.png"));
        // tmpPos holds the background's zero-based index: bg17 is 16.
        assertEquals(16, prefs.getInt("tmpPos", -1));
        assertEquals(SimpleIME.char_colorCodes[16], prefs.getInt("textColorCode", 0));

        // Position 7 is the album's seventh and last theme, bg21.
        pick(sub, 7); // the last theme
        TestHelp.idleUntil(() -> keyboardShows("bg21.png"));
        // A newly started keyboard reads the latest colour, index 20 for bg21.
        assertEquals(SimpleIME.char_colorCodes[20], TestHelp.startKeyboard(TestHelp.editor()).kv.textColorCode);
    }

    @Test
    public void selectAllArmsAlarmEachAlarmMovesToNextThemeAndWrapsUnselectStops() throws Exception {
        Intent intent = new Intent(context, SubThemeActivity.class).putExtra("folderName", "1galaxy.png").putExtra("folderPosition", 1);
        Activity sub = Robolectric.buildActivity(SubThemeActivity.class, intent).setup().get();
        // Position 5 of album 1 is bg13, and theme_no becomes 5.
        pick(sub, 5);
        TestHelp.idleUntil(() -> keyboardShows("bg13.png"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        sub.findViewById(R.id.btnkeyboardSetting).performClick();
        TestHelp.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        // select all's own change moves 5 -> 6; the alarm fires at once, and that fire is skipped (Utils.isFromBoot)
        assertEquals(6, prefs.getInt("theme_no", -1));
        // The first trigger time is not in the future, so the alarm is due at once.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis());

        int[] expected = {6, 0, 1}; // at once, then each hour
        for (int themeNo : expected) {
            // Sending the alarm's PendingIntent delivers what a firing alarm would: the first send
            // is the skipped one and keeps 6, the next wraps past the album's last theme to 0,
            // then 1.
            alarms.peekNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(themeNo, prefs.getInt("theme_no", -1));
        }
        // Theme 1 of album 1 is bg09, whose colour is index 8.
        assertEquals(SimpleIME.char_colorCodes[8], prefs.getInt("textColorCode", 0));
        assertTrue(keyboardShows("bg09.png"));

        sub.findViewById(R.id.btnkeyboardSetting).performClick();
        // A second tap turns select all off, which removes the alarm.
        TestHelp.idleUntil(() -> alarms.peekNextScheduledAlarm() == null);
    }

    @Test
    public void selectAllInALaterAlbumAppliesItsThemeAndNoKeepsThePortraitColour() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work runs before the screen goes on
        Intent intent = new Intent(context, SubThemeActivity.class).putExtra("folderName", "1galaxy.png").putExtra("folderPosition", 1);
        Activity sub = Robolectric.buildActivity(SubThemeActivity.class, intent).setup().get();
        pick(sub, 3);
        sub.findViewById(R.id.btnkeyboardSetting).performClick();
        // With the executor running tasks at once, this holds without polling.
        assertTrue(keyboardShows("bg08.png")); // this album's first theme, not the one tapped before
        // Turns select all off again before the dialog case.
        sub.findViewById(R.id.btnkeyboardSetting).performClick();

        // a portrait colour and a landscape photo: select all, then "No"
        Utils.ispotraitbgcolorchange = Utils.isLandScapePhotoSet = true;
        sub.findViewById(R.id.btnkeyboardSetting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.ispotraitbgcolorchange);
    }

    @Test
    public void outThemeChangeIntentAppliesTheAlbumTheme() throws Exception {
        // Theme 2 of album 2 is bg17, which is applied and stored as theme_no 2.
        context.sendBroadcast(new Intent("com.evvoro.myphotokeyboard.urdukeyboard.OUT_THEME_CHANGED").setPackage(context.getPackageName())
                .putExtra("folderName", "1glass").putExtra("position", 2).putExtra("folderPosition", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboardShows("bg17.png"));
        assertEquals(SimpleIME.char_colorCodes[16], prefs.getInt("textColorCode", 0));
        assertEquals(2, prefs.getInt("theme_no", -1));

        // a theme app's select all keeps the app's colours; its alarm, the app gone, changes nothing
        context.sendBroadcast(new Intent("com.evvoro.myphotokeyboard.urdukeyboard.OUT_THEME_CHANGED").setPackage(context.getPackageName())
                .putExtra("isOnline", true).putExtra("isSelectAll", true).putExtra("selectedTheme", "com.themes.gone")
                .putExtra("textColorCode", 0xFF123456).putExtra("swipeColorCode", 0xFF654321));
        shadowOf(Looper.getMainLooper()).idle();
        // Fires the alarm that the theme app's select all scheduled.
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast's textColorCode is stored as hintColorCode, and neither colour is replaced
        // by the alarm for the missing package.
        assertEquals(0xFF123456, prefs.getInt("hintColorCode", 0));
        assertEquals(0xFF654321, prefs.getInt("swipeColorCode", 0));
    }

    @Test
    public void addAppDialogYesAppliesTheThemeAppsFirstThemeNoDoesNot() throws Exception {
        // a theme app: its assets hold background/ as this app's do
        File apk = new File(context.getCacheDir(), "theme.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String name : new String[]{"bg05.png", "bg09.png"}) {
            zip.putNextEntry(new ZipEntry("assets/background/" + name));
            InputStream in = context.getAssets().open("background/" + name);
            byte[] buffer = new byte[4096];
            // Copies each asset in 4 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) zip.write(buffer, 0, n);
        }
        zip.close();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.themes.rose";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Both source directories of the installed package name the zip built above.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Rose";
        shadowOf(context.getPackageManager()).installPackage(info);
        Intent intent = new Intent(context, AddAppDialogActivity.class).putExtra("packName", "com.themes.rose");
        Intent gone = new Intent(context, AddAppDialogActivity.class).putExtra("packName", "com.themes.gone");
        // A package name that is not installed makes the dialog finish at once.
        assertTrue(Robolectric.buildActivity(AddAppDialogActivity.class, gone).setup().get().isFinishing());

        Activity no = Robolectric.buildActivity(AddAppDialogActivity.class, intent).setup().get();
        no.findViewById(R.id.btn_neg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        // No finishes the dialog and writes neither the image nor the online flag.
        assertFalse(image.exists());
        assertFalse(prefs.getBoolean("onlineThemeSelected", false));

        Activity yes = Robolectric.buildActivity(AddAppDialogActivity.class, intent).setup().get();
        yes.findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        // Yes applies the first background of the zipped two, bg05, and records the package as the
        // online theme.
        assertTrue(keyboardShows("bg05.png"));
        assertTrue(prefs.getBoolean("onlineThemeSelected", false));
        assertEquals("com.themes.rose", prefs.getString("onlineSelectedThemePackageName", ""));
    }
}
