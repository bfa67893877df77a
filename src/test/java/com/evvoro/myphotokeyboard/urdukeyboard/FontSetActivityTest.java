/*
 * Drives FontSetActivity and KeypadSettingActivity through Robolectric, then checks the outcome in
 * two places: the static state in Utils, and a keyboard started afterwards. Fonts, languages and
 * suggestion words all live in Utils statics that outlive a single test. For that reason setUp
 * resets the language list, reloads the statics and turns fancy letters off before each test.
 * keyFont builds a new keyboard and reads the typeface its key paint received, so each font test
 * ends by proving that a choice made in the activity reaches a freshly built keyboard. Only the
 * online-font test starts a StandInServer as HTTP proxy, and tearDown stops it when one exists.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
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
import java.util.HashSet;

import stubs.StandInServer;

// key fonts (FontSetActivity) and the keyboard's language settings (KeypadSettingActivity)
@RunWith(RobolectricTestRunner.class)
public class FontSetActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();
    StandInServer server;

    @Before
    public void setUp() {
        // The list is cleared before setStaticVariables runs, so a test never sees language
        // entries left behind by an earlier test.
        Utils.langueges.clear();
        Utils.setStaticVariables(ctx);
        // A fancy mode left on would change the characters keys commit, so it is forced off before
        // any typing here.
        Utils.isApplyFancy = false;
    }

    @After
    public void tearDown() {
        // In this class only the online-font test assigns server, so in the other tests the field
        // is still null at this point.
        if (server != null) {
            server.stop();
        }
    }

    static ListView list(Activity act, int id) {
        return (ListView) act.findViewById(id);
    }

    // the typeface MyKeyboardView.init() gave its key paint
    static String keyFont() {
        // A new keyboard is started on every call, so the returned family name reflects
        // Utils.CurrentFontStyle at the time of the call, not a keyboard built earlier.
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        return shadowOf(ime.kv.newpaint.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void choosingAFreeFontSetsItAndTheKeyboardDrawsWithIt() {
        FontSetActivity act = Robolectric.buildActivity(FontSetActivity.class).setup().get();
        // Row 1 of the free list maps to style index 1, which is checked against CurrentFontStyle
        // and then, by family name, against fontFromAsset entry 1.
        list(act, R.id.freeList).getChildAt(1).performClick();
        assertEquals(1, Utils.CurrentFontStyle);
        act.findViewById(R.id.btnBack).performClick();
        // Leaving through the back button must report RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(Utils.fontFromAsset.get(1), keyFont());
    }

    @Test
    public void anOnlineFontDownloadsIntoFontFilesAndBecomesChoosable() throws Exception {
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.useAsProxy();
        ListView online = list(Robolectric.buildActivity(FontSetActivity.class).setup().get(), R.id.onlineList);
        // The online list fills in the background; idleUntil keeps running the main looper until
        // both entries from the server have arrived.
        TestHelp.idleUntil(() -> online.getAdapter().getCount() == 2);
        // An entry not yet on disk carries the ":online" suffix. Tapping it downloads the font and
        // drops the suffix, while the untouched second entry keeps its suffix.
        assertEquals("DejaVuSansCondensed-Bold.ttf:online", online.getAdapter().getItem(0));
        online.getChildAt(0).performClick();
        TestHelp.idleUntil(() -> online.getAdapter().getItem(0).equals("DejaVuSansCondensed-Bold.ttf"));
        assertEquals("DejaVuSerifCondensed.ttf:online", online.getAdapter().getItem(1));
        // The downloaded font lands in the fontFiles folder under Utils.rootPath and must have
        // this exact byte count.
        assertEquals(667844, new File(Utils.rootPath + "/fontFiles/DejaVuSansCondensed-Bold.ttf").length());

        online.getChildAt(0).performClick();
        // Downloaded fonts are numbered after the built-in asset fonts. With N asset fonts, the
        // first downloaded one becomes style N.
        assertEquals(Utils.fontFromAsset.size(), Utils.CurrentFontStyle);
        assertEquals("DejaVuSansCondensed-Bold.ttf", keyFont());
    }

    @Test
    public void englishChosenInTheSettingsLoadsItsWordsAndStaysAfterARestart() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup(); // the first start copies the dictionaries out
        Utils.SuggestionWords.clear();
        KeypadSettingActivity act = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        list(act, R.id.listView1).getChildAt(1).performClick();
        // The settings tap loads the English words in the background, and the test waits until one
        // of them appears.
        TestHelp.idleUntil(() -> Utils.SuggestionWords.contains("hello"));

        // a new process: the statics are gone, the keyboard starts anew
        Utils.CurrentLang = Utils.selectedLang = 0;
        Utils.dictionaryisLoad = false;
        Utils.SuggestionWords.clear();
        EditText editor = TestHelp.editor();
        // The loaded flag is false and the word set is empty, so this keyboard has to reload words
        // from the saved language choice. A "hello" hint after typing "hel" therefore shows that
        // the choice survived.
        SimpleIME ime = TestHelp.bootedKeyboard(editor);
        for (char c : "hel".toCharArray()) {
            TestHelp.tap(ime, c);
        }
        assertEquals("hel", editor.getText().toString());
        assertTrue(ime.hints.contains("hello"));
    }

    @Test
    public void settingsTapsLoadTheTappedLanguagesWordsAndListNoLanguageTwice() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        ListView rows = list(Robolectric.buildActivity(KeypadSettingActivity.class).setup().get(), R.id.listView1);
        rows.getChildAt(0).performClick(); // the checked Urdu row: Urdu leaves the list, English is kept and chosen
        TestHelp.idleUntil(() -> Utils.dictionaryisLoad);
        assertEquals(1, Utils.CurrentLang);
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        TestHelp.tap(ime, 'h');
        TestHelp.tap(ime, 'e');
        assertTrue(ime.hints.contains("hello"));

        // English is tapped three times in a row. After each tap the list must hold no duplicate,
        // which holds when a set built from it is as large as the list itself.
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new HashSet<String>(Utils.langueges).size(), Utils.langueges.size());
        }
        // English chosen, the list down to one row: a new word and space are typed, not crashed on
        TestHelp.tap(ime, ' ');
        // The space commits the typed "he" and appends a space after it.
        assertEquals("he ", editor.getText().toString());
    }
}
