package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import stubs.StandInServer;

// [H] key fonts (FontSetActivity) and the keyboard's language settings (KeypadSettingActivity)
@RunWith(RobolectricTestRunner.class)
public class FontSetActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();
    StandInServer server;

    @Before
    public void setUp() {
        Utils.langueges.clear();
        Utils.setStaticVariables(ctx);
        Utils.isApplyFancy = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    static ListView list(Activity act, int id) {
        return (ListView) act.findViewById(id);
    }

    // the typeface MyKeyboardView.init() gave its key paint
    static String keyFont() {
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        return shadowOf(ime.kv.newpaint.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void choosingAFreeFontSetsItAndTheKeyboardDrawsWithIt() {
        FontSetActivity act = Robolectric.buildActivity(FontSetActivity.class,
                new Intent(ctx, FontSetActivity.class).putExtra("fontflg", false)).setup().get();
        list(act, R.id.freeList).getChildAt(1).performClick();
        assertEquals(1, Utils.CurrentFontStyle);
        act.findViewById(R.id.btnBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(Utils.fontFromAsset.get(1), keyFont());
    }

    @Test
    public void anOnlineFontDownloadsIntoFontFilesAndBecomesChoosable() throws Exception {
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.useAsProxy();
        ListView online = list(Robolectric.buildActivity(FontSetActivity.class).setup().get(), R.id.onlineList);
        TestHelp.idleUntil(() -> online.getAdapter().getCount() == 2);
        assertEquals("DejaVuSansCondensed-Bold.ttf:online", online.getAdapter().getItem(0));
        online.getChildAt(0).performClick();
        TestHelp.idleUntil(() -> online.getAdapter().getItem(0).equals("DejaVuSansCondensed-Bold.ttf"));
        assertEquals("DejaVuSerifCondensed.ttf:online", online.getAdapter().getItem(1));
        assertEquals(667844, new File(Utils.rootPath + "/fontFiles/DejaVuSansCondensed-Bold.ttf").length());

        online.getChildAt(0).performClick();
        assertEquals(Utils.fontFromAsset.size(), Utils.CurrentFontStyle);
        assertEquals("DejaVuSansCondensed-Bold.ttf", keyFont());
    }

    @Test
    public void checkingEnglishInTheSettingsSwitchesTheKeyboardToEnglishKeys() {
        Utils.langueges.clear();
        Utils.langueges.add("Urdu.0");
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        for (Keyboard.Key key : ime.kv.getKeyboard().getKeys()) {
            assertFalse(key.codes[0] == 'q');
        }
        KeypadSettingActivity act = Robolectric.buildActivity(KeypadSettingActivity.class,
                new Intent(ctx, KeypadSettingActivity.class).putExtra("backflg", true)).setup().get();
        list(act, R.id.listView1).getChildAt(1).performClick();
        assertEquals(1, Utils.CurrentLang);
        assertEquals(Arrays.asList("Urdu.0", "English.1"), Utils.langueges);
        assertEquals(2, ime.langList.getAdapter().getCount());

        ime.onStartInputView(new EditorInfo(), false);
        TestHelp.tap(ime, 'q');
        assertEquals("q", editor.getText().toString());
    }
}
