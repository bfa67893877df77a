/*
 * Drives SimpleIME through TestHelp. A keyboard is started on an EditText, keys are tapped by code
 * or touched at their centre with motion events, and the editor's text is then compared.
 * CurrentLang and isApplyFancy are static, so setUp resets them to language 0 with fancy letters
 * off and clears THEME_PREFS before each test. Tests switch to English by setting CurrentLang to 1
 * and calling SetSelectKeyBoard. A long press is an ACTION_DOWN, then one second of main-looper
 * time so pending delayed work can run, then an ACTION_UP stamped 1000 ms later.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.online.ListOnlineThemeActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    @Before
    public void setUp() {
        Utils.CurrentLang = 0;
        Utils.isApplyFancy = false;
        // Clearing the saved preferences keeps a language or setting stored by an earlier test
        // from reaching this keyboard.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.THEME_PREFS, 0).edit().clear().commit();
    }

    @Test
    public void urduAndShiftedEnglishKeysReachTheEditorAndDeleteRemoves() throws Exception {
        // the font folder can't be made (a file stands in its place): the keyboard starts all the same
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "fontFiles").createNewFile();
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        for (char c : "سلام".toCharArray()) {
            TestHelp.tap(ime, c);
        }
        // 32 is the space code, so the Urdu word ends with one space before the switch.
        TestHelp.tap(ime, 32);
        Utils.CurrentLang = 1;
        // The keys are reloaded for the new CurrentLang. Without this call, the keys would stay on
        // the previous layout.
        ime.SetSelectKeyBoard();
        // Shift applies to the next letter only, so "h" becomes "H" and "i" stays lower case. The
        // 'x' is then removed by delete, leaving "سلام Hi".
        TestHelp.tap(ime, Keyboard.KEYCODE_SHIFT);
        TestHelp.tap(ime, 'h');
        TestHelp.tap(ime, Keyboard.KEYCODE_SHIFT);
        TestHelp.tap(ime, 'i');
        TestHelp.tap(ime, 'x');
        TestHelp.tap(ime, Keyboard.KEYCODE_DELETE);
        assertEquals("سلام Hi", editor.getText().toString());
    }

    @Test
    public void longPressCommaTogglesFancyLettersOnEnglish() {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        Utils.CurrentLang = 1;
        ime.SetSelectKeyBoard();
        // Drawing lays out the keys first, so their x, y, width and height are usable as touch
        // coordinates.
        TestHelp.draw(ime);
        Keyboard.Key comma = TestHelp.key(ime, 44);
        TestHelp.touch(ime, MotionEvent.ACTION_DOWN, comma.x + comma.width / 2, comma.y + comma.height / 2, 0);
        // Holding for one second of looper time lets delayed work run while the finger is still
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHelp.touch(ime, MotionEvent.ACTION_UP, comma.x + comma.width / 2, comma.y + comma.height / 2, 1000);
        assertTrue(Utils.isApplyFancy);
        assertTrue(ime.fancyList.isShown());

        TestHelp.tap(ime, 'a');
        // With fancy letters on, tapping 'a' commits this other character instead of 'a'.
        assertEquals("\u24d0", editor.getText().toString());
    }

    void longPress(SimpleIME ime, int code) {
        Keyboard.Key key = TestHelp.key(ime, code);
        TestHelp.touch(ime, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHelp.touch(ime, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 1000);
    }

    @Test
    public void pressShowsThePreviewAndLongPressGivesThePopupCharacters() {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        Utils.CurrentLang = 1;
        ime.SetSelectKeyBoard();
        TestHelp.draw(ime);
        Keyboard.Key q = TestHelp.key(ime, 'q');
        TestHelp.touch(ime, MotionEvent.ACTION_DOWN, q.x + q.width / 2, q.y + q.height / 2, 0);
        // A press alone, before release, already shows the preview popup carrying the key's label.
        assertTrue(Utils.popup.isShowing());
        assertEquals("q", Utils.keyPreviewText.getText().toString());
        TestHelp.touch(ime, MotionEvent.ACTION_UP, q.x + q.width / 2, q.y + q.height / 2, 50);

        longPress(ime, 'q');
        // The short press typed "q", and the long press on the same key then adds "1" right after
        // it.
        assertTrue(editor.getText().toString().startsWith("q1"));
        longPress(ime, 'e');
        // Long-pressing 'e' opens a popup of alternatives, and its buttonc commits é at the end of
        // the text.
        assertTrue(Utils.popupnew.isShowing());
        ((android.widget.Button) Utils.popupnew.getContentView().findViewById(R.id.buttonc)).performClick();
        assertTrue(editor.getText().toString().endsWith("é"));
    }

    @Test
    public void choosingEnglishInTheLanguageListSwitchesTheKeys() {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        ime.inputView.findViewById(R.id.langButton).performClick();
        ListView list = ime.langList;
        // The language row is taken from the adapter and clicked directly; row 1 is English.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(1, Utils.CurrentLang);
        // The choice is also saved under SelectLangName, so it outlasts the keyboard instance.
        assertEquals("English", RuntimeEnvironment.getApplication().getSharedPreferences(Utils.THEME_PREFS, 0).getString("SelectLangName", ""));
        TestHelp.tap(ime, 'q');
        assertEquals("q", editor.getText().toString());
    }

    @Test
    public void menuGridThemesOpensTheAlbumsAndTheTappedAlbumsThemes() throws Exception {
        SimpleIME ime = TestHelp.startKeyboard(TestHelp.editor());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ime.inputView.findViewById(R.id.MenuButton).performClick();
        ime.menuGrid.getAdapter().getView(0, null, ime.menuGrid).findViewById(R.id.GridItemButton).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // HomeActivity is built from the intent the menu started, and it in turn starts the album
        // grid.
        Activity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        Intent albums = shadowOf(home).getNextStartedActivity();
        ListOnlineThemeActivity grid = Robolectric.buildActivity(ListOnlineThemeActivity.class, albums).setup().get();
        // The grid fills asynchronously, so the test waits for its adapter before picking album 2.
        TestHelp.idleUntil(() -> ((AdapterView<?>) grid.findViewById(R.id.gridView1)).getAdapter() != null);
        ThemeTest.pick(grid, 2);
        // Feeding the grid's result back to the home activity makes it start SubThemeActivity for
        // the chosen folder.
        shadowOf(home).receiveResult(albums, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        Intent themes = shadowOf(home).getNextStartedActivity();
        assertEquals(SubThemeActivity.class.getName(), themes.getComponent().getClassName());
        assertEquals(2, themes.getIntExtra("folderPosition", -1));
    }
}
