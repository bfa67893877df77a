/*
 * Checks two parts of Utils. setStaticVariables copies stored THEME_PREFS values into Utils'
 * static fields, builds the font list and creates the dictionaries directory. The photo setters
 * write the keyboard background images to the app's files directory: setPhotoPortraitOnly writes
 * only the portrait image, at the keyboard_height dimension, and setPhoto also writes the
 * landscape one.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void setStaticVariablesRestoresWhatTheScreensStored() {
        // Each stored key feeds a static field with a different name, checked pair by pair below,
        // e.g. KeyTrans into transparentKey and tomorrowMili into
        // iferaseNoficationThenCallMilliSecond.
        context.getSharedPreferences(Utils.THEME_PREFS, 0).edit()
                .putInt("KeyTrans", 120).putInt("CurrFontStyle", 2).putInt("CurrLang", 1)
                .putInt("SelectLang", 1).putBoolean("fiveMinNoti", true).putLong("tomorrowMili", 1234L)
                .putLong("CurrentMiliSeconds", 5678L).putInt("textColorCode", 0xFF123456)
                .putBoolean("isPhotoSet", true).commit();

        Utils.setStaticVariables(context);

        assertEquals(120, Utils.transparentKey);
        assertEquals(2, Utils.CurrentFontStyle);
        assertEquals(1, Utils.CurrentLang);
        assertEquals(1, Utils.selectedLang);
        assertTrue(Utils.fiveminNofication);
        assertEquals(1234L, Utils.iferaseNoficationThenCallMilliSecond);
        assertEquals(5678L, Utils.afterthisdayShowNotificationForPotrait);
        assertEquals(0xFF123456, Utils.textColorCode);
        assertTrue(Utils.isPhotoSet);
        // The font list starts with "Default", ahead of the fonts found in the assets.
        assertEquals("Default", Utils.fontFromAsset.get(0));
        assertTrue(Utils.fontFromAsset.contains("fonts/DejaVuSerif.ttf"));
        assertTrue(new File(Utils.rootPath + "/dictionaries").isDirectory());
    }

    @Test
    public void setPhotoWritesBothBackgroundsAndPortraitOnlyOne() {
        Utils.setStaticVariables(context);
        File portrait = new File(context.getFilesDir(), "keyboard_image.png");
        File landscape = new File(context.getFilesDir(), "keyboard_image_land.png");

        Utils.setPhotoPortraitOnly(context, 3);
        assertTrue(portrait.exists());
        assertFalse(landscape.exists());
        // The dimension in pixels, truncated to int, is the height the portrait image must have.
        int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
        assertEquals(height, BitmapFactory.decodeFile(portrait.getPath()).getHeight());

        // Run after the portrait-only call, so the landscape file appears only through setPhoto.
        Utils.setPhoto(context, 4);
        assertTrue(landscape.exists());
    }
}
