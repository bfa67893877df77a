/*
 * Robolectric tests that drive ChoosePhotoActivity through its buttons, dialogs and menu. They
 * check what reaches the theme preferences, the image files in the app's files directory, the
 * screen's preview and a keyboard started afterwards. Tests that need saved state write prefs or
 * files first and call setUp again, so the rebuilt screen reads them. Robolectric only records
 * started activities, so the helpers build the crop and camera screens by hand from the recorded
 * intents and feed results back with receiveResult.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.online.ListOnlineThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {
    /**
     * The same preferences file the code under test uses, read directly to check what it stored;
     * mode 0 is MODE_PRIVATE.
     */
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences(Utils.THEME_PREFS, 0);
    ChoosePhotoActivity activity;

    @Before
    public void setUp() {
        // Statics outlive a test in the same JVM, so Utils.setStaticVariables runs and tmpflg is
        // cleared before each build of the activity, including when a test calls setUp a second
        // time.
        Utils.setStaticVariables(context);
        ChoosePhotoActivity.tmpflg = false;
        activity = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        wait3s();
    }

    static void wait3s() {
        // Advances the paused main looper's clock by three seconds and runs every task due in that
        // span, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // "Choose Image" or "Take Photo" in the choose-background dialog
    Intent choose(int item) {
        click(R.id.btnChooseBg);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    // red sides, a green middle: any centre crop at the keyboard's shape is all green
    static void writePhoto(File file, Bitmap.CompressFormat format) throws Exception {
        // Only x from 80 to 319 is green, a band 240 wide, so a centred crop that keeps the full
        // 100-pixel height stays green while its width is 240 or less.
        Bitmap photo = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x < 80 || x >= 320 ? Color.RED : Color.GREEN);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(format, 100, out);
        out.close();
    }

    // the user confirms the crop; returns the saved background
    Bitmap crop(Intent cropIntent, String name) {
        // Robolectric does not launch the crop screen on its own, so it is built here from the
        // intent the chooser sent.
        Activity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), name).getPath());
    }

    static void assertGreen(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheKeyboardBackground() throws Exception {
        Intent pick = choose(R.id.txtChooseImage);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(context.getCacheDir(), "picked.png");
        writePhoto(picked, Bitmap.CompressFormat.PNG);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop intent may be queued later than one idle after the picked image arrives, so the
        // test waits until one is there.
        TestHelp.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;

        Bitmap bg = crop(cropIntent, "keyboard_image.png");
        assertEquals(Utils.w, bg.getWidth());
        assertEquals((int) context.getResources().getDimension(R.dimen.keyboard_height), bg.getHeight());
        // Green at the corner means the red side bands were cut away.
        assertGreen(bg.getPixel(0, 0));
        assertTrue(Utils.isPhotoSet && prefs.getBoolean("isPhotoSet", false));

        // The crop screen's OK, with no data, is handed back to the chooser, which should then
        // show btnChangeBg and the saved image.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.btnChangeBg.getVisibility());
        assertGreen(((BitmapDrawable) activity.ivImage.getDrawable()).getBitmap().getPixel(5, 5));
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        assertGreen(((BitmapDrawable) ime.inputView.getBackground()).getBitmap().getPixel(5, 5));

        // an album tapped asks first; "No" keeps the photo
        ListOnlineThemeActivity albums = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup().get();
        TestHelp.idleUntil(() -> ((AdapterView<?>) albums.findViewById(R.id.gridView1)).getAdapter() != null);
        ThemeTest.pick(albums, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertGreen(BitmapFactory.decodeFile(new File(context.getFilesDir(), "keyboard_image.png").getPath()).getPixel(0, 0));
    }

    @Test
    public void cameraPhotoBecomesTheLandscapeBackground() throws Exception {
        click(R.id.landscapeButton);
        wait3s();
        Intent cameraIntent = choose(R.id.txtTakePhoto);
        // The chooser's intent is turned into a CameraActivity by hand; that screen then asks for
        // an image capture, whose intent is read from its own queue.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera's part: the photo written where EXTRA_OUTPUT says, then RESULT_OK
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), Bitmap.CompressFormat.JPEG);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // After the capture result the camera screen, not the chooser, starts the crop, so its
        // queue holds the crop intent.
        Intent cropIntent = shadowOf(camera).getNextStartedActivityForResult().intent;

        Bitmap bg = crop(cropIntent, "keyboard_image_land.png");
        // The landscape width is the longer screen side: with Utils.w 480 and Utils.h 800 it would
        // be 800.
        assertEquals(Math.max(Utils.w, Utils.h), bg.getWidth());
        assertGreen(bg.getPixel(0, 0));
        assertTrue(Utils.isLandScapePhotoSet);

        shadowOf(camera).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing() && shadowOf(camera).getResultCode() == Activity.RESULT_OK);
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        wait3s();
        assertEquals(View.VISIBLE, activity.btnChangeBg.getVisibility());
    }

    @Test
    public void clearRestoresTheThemeBackground() throws Exception {
        // Saved state of a user on theme position 3 who had set a photo; setUp below rebuilds the
        // screen so it reads this and the file.
        prefs.edit().putInt("tmpPos", 3).putBoolean("isPhotoSet", true).commit();
        File file = new File(context.getFilesDir(), "keyboard_image.png");
        writePhoto(file, Bitmap.CompressFormat.PNG);
        setUp();
        click(R.id.btnClearBg);
        TestHelp.idleUntil(() -> activity.btnChooseBg.getVisibility() == View.VISIBLE);

        assertTrue(!Utils.isPhotoSet && !prefs.getBoolean("isPhotoSet", true));
        // The expected background is entry index 3 of the background asset folder, in the order
        // AssetManager.list returns, matching tmpPos 3; only pixel (0,0) is compared.
        Bitmap theme = BitmapFactory.decodeStream(context.getAssets().open("background/"
                + context.getAssets().list("background")[3]));
        assertEquals(theme.getPixel(0, 0), BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));
    }

    @Test
    public void aDownloadedFontOrThemeAppNowGoneLeavesThePreviewOnTheDefaults() {
        // CurrFontStyle equal to fontFromAsset.size() is one past the last asset font index, and
        // the named theme package is not installed, so both settings point at things that are
        // missing.
        prefs.edit().putInt("CurrFontStyle", Utils.fontFromAsset.size()).putBoolean("onlineThemeSelected", true)
                .putString("onlineSelectedThemePackageName", "com.themes.gone").commit();
        setUp();
        assertEquals(Typeface.DEFAULT, activity.txtq.getTypeface());
        assertEquals(R.drawable.key_unpresed30, shadowOf(activity.letterKeyQ.getBackground()).getCreatedFromResId());
    }

    // touches the colour picker's hue bar at a pure hue and its square's full-colour corner, and presses OK
    static void pickColour(int hue) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hueBar = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The hue runs from the bar's bottom (0) to its top (360): hue 120 touches at two
            // thirds of the height, 240 at one third. The square's top-right corner is full
            // saturation and brightness, giving pure green and pure blue.
            hueBar.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, 0, hueBar.getMeasuredHeight() * (360 - hue) / 360f, 0));
            square.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, square.getMeasuredWidth(), 0, 0));
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        wait3s();
    }

    @Test
    public void coloursChosenInThePickerReachPrefsPreviewAndKeyboard() {
        click(R.id.buttonchangeBgColor);
        pickColour(120);
        click(R.id.buttonColor);
        pickColour(240);

        assertEquals("Color Successfully Set", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, prefs.getInt("defaultBgColor", 0));
        assertEquals(Color.BLUE, prefs.getInt("textColorCode", 0));
        assertEquals(Color.BLUE, activity.txtq.getCurrentTextColor());
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        assertEquals(Color.GREEN, ((ColorDrawable) ime.inputView.getBackground()).getColor());
        assertEquals(Color.BLUE, ime.kv.textColorCode);
    }

    @Test
    public void transparencySeekBarStoresKeyTransAndTheKeyboardsTopBarFollows() {
        SeekBar bar = activity.transSeekBar;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, bar.getWidth() / 4f, bar.getHeight() / 2f, 0));
        }
        wait3s();

        int keyTrans = prefs.getInt("KeyTrans", -1);
        // The label is keyTrans*100/255 in integer division: keyTrans 63 gives 6300/255 = 24,
        // shown as 24%.
        assertEquals(keyTrans * 100 / 255 + "%", activity.percent.getText().toString());
        // A range is checked because the progress a touch lands on depends on the bar's padding;
        // 127 as the top bound keeps the doubled top-bar alpha within 255.
        assertTrue(keyTrans > 40 && keyTrans <= 127);
        // The top bar gets twice the key alpha, so 63 stores 126.
        assertEquals(keyTrans * 2, prefs.getInt("transparentTopbg", -1));
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        assertEquals(keyTrans, ime.kv.npd.getAlpha());
        assertEquals(keyTrans * 2, ime.inputView.findViewById(R.id.topBar).getBackground().getAlpha());
    }

    @Test
    public void menuItemsOpenSettingShareRateAndFollow() {
        click(R.id.MenuButton);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView1);
        // Per position: the settings activity's class, the share chooser's action, the store page
        // Uri and Utils.fb_link, read in the loop from the component, action or data respectively.
        String[] expected = {KeypadSettingActivity.class.getName(), Intent.ACTION_CHOOSER,
                "market://details?id=" + context.getPackageName(), Utils.fb_link};
        for (int pos = 0; pos < 4; pos++) {
            list.performItemClick(null, pos, pos);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[pos], pos == 0 ? started.getComponent().getClassName()
                    : pos == 1 ? started.getAction() : started.getDataString());
        }
    }
}
