/*
 * Checks the keyboard's word suggestions by driving a SimpleIME through TestHelp with synthetic
 * taps and swipes on its key view. setUp empties the static Utils.SuggestionWords, clears
 * dictionaryisLoad, stores English as the chosen language and starts HomeActivity so the
 * dictionaries are on storage; bootedKeyboard then waits for StartBootActivity to load them. The
 * tests cover prefix hints and committing one, names taken from contacts and the user dictionary,
 * saving a newly typed word, and swipe typing on a plain field, an email field and a fast swipe.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.inputmethodservice.Keyboard;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both values are static and outlive a test; clearing them makes each boot load the
        // dictionary again.
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        // English chosen; the first start has copied the dictionaries out
        app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putInt("CurrLang", 1).putInt("SelectLang", 1)
                .putBoolean("isSelectedAll", true).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
    }


    void type(SimpleIME ime, String text) {
        // Each character is used as a key code, so the text may only hold characters the current
        // keyboard has; TestHelp.key throws an AssertionError otherwise.
        for (char c : text.toCharArray()) {
            TestHelp.tap(ime, c);
        }
    }

    @Test
    public void aPrefixShowsDictionaryWordsAndATapCommitsOne() throws Exception {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.bootedKeyboard(editor);
        type(ime, "hel");
        assertTrue(ime.hints.contains("hello"));
        // Clicks the grid item at the index of "hello"; the commit appends a space after the word.
        ime.hintGrid.performItemClick(null, ime.hints.indexOf("hello"), 0);
        assertEquals("hello ", editor.getText().toString());
    }

    @Test
    public void bootAddsContactAndUserDictionaryNamesAndArmsTheThemeAlarm() throws Exception {
        // One provider class serves both authorities; its query chooses the column and the row by
        // the URI's authority.
        Robolectric.buildContentProvider(PhoneWords.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(PhoneWords.class).create(UserDictionary.AUTHORITY);

        SimpleIME ime = TestHelp.bootedKeyboard(TestHelp.editor());
        // The contact's display name "Ayesha Khan" adds its words separately, so "Khan" is a
        // suggestion on its own.
        assertTrue(Utils.SuggestionWords.contains("Khan"));
        assertTrue(Utils.SuggestionWords.contains("Lahore"));
        // The keys pass through the shift handling before "a" and again before "y"; the first hint
        // is then the contact's first name with its capital.
        TestHelp.tap(ime, Keyboard.KEYCODE_SHIFT);
        type(ime, "a");
        TestHelp.tap(ime, Keyboard.KEYCODE_SHIFT);
        type(ime, "y");
        assertEquals("Ayesha", ime.hints.get(0));
        // The boot also schedules an alarm; only its presence is checked.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    // the phone's contacts and user dictionary, one entry each
    public static class PhoneWords extends ContentProvider {
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean contacts = uri.getAuthority().equals(ContactsContract.AUTHORITY);
            // A one-column cursor: DISPLAY_NAME for contacts, WORD for the user dictionary, each
            // with a single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{contacts ? ContactsContract.Contacts.DISPLAY_NAME : UserDictionary.Words.WORD});
            cursor.addRow(new Object[]{contacts ? "Ayesha Khan" : "Lahore"});
            return cursor;
        }

        /**
         * Returning true reports the provider as created; only query returns data, and insert,
         * update and delete change nothing.
         */
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aNewWordIsSavedAndComesBackAfterAReload() throws Exception {
        SimpleIME ime = TestHelp.bootedKeyboard(TestHelp.editor());
        // The trailing space ends the word, which is when it is saved to the language's backup
        // file checked below.
        type(ime, "zebra ");
        assertTrue(new File(Utils.backupPath + "English.txt").exists());

        // Emptying the words and running StartBootActivity again shows that "zebra" comes back
        // from the backup file and not from memory.
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        Robolectric.buildActivity(StartBootActivity.class).setup();
        TestHelp.idleUntil(() -> Utils.SuggestionWords.contains("zebra"));
    }

    // one finger over the letters' keys, `step` ms from key to key
    void swipe(SimpleIME ime, String letters, long step) {
        Keyboard.Key first = TestHelp.key(ime, letters.charAt(0));
        // A fresh gesture starts at the first letter's centre at time 0.
        TestHelp.touch(ime, MotionEvent.ACTION_DOWN, first.x + first.width / 2, first.y + first.height / 2, 0);
        long t = 0;
        Keyboard.Key key = first;
        // The first letter also gets a MOVE, so each key is visited step ms after the previous
        // event: for "helo" with 300 the MOVEs come at 300, 600, 900 and 1200.
        for (char c : letters.toCharArray()) {
            key = TestHelp.key(ime, c);
            TestHelp.touch(ime, MotionEvent.ACTION_MOVE, key.x + key.width / 2, key.y + key.height / 2, t += step);
        }
        // The finger lifts on the last key one step after its MOVE, at 1500 ms in the "helo" case.
        TestHelp.touch(ime, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, t + step);
    }

    @Test
    public void aSwipeOverHelloCommitsTheWordButNotOnAnEmailEditor() throws Exception {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.bootedKeyboard(editor);
        // One "l" is enough: the path h-e-l-o matches "hello" in the dictionary, committed with a
        // space.
        swipe(ime, "helo", 300);
        assertEquals("hello ", editor.getText().toString());

        EditText email = TestHelp.editor();
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Started without a boot; on an email field the swipe becomes no word, and only the last
        // key's letter reaches the editor.
        SimpleIME emailIme = TestHelp.startKeyboard(email);
        swipe(emailIme, "helo", 300);
        assertEquals("o", email.getText().toString());
    }

    @Test
    public void aQuickSwipeThatEndsAsAFlingCommitsItsWordAndTheNextTapItsOwnLetter() throws Exception {
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.bootedKeyboard(editor);
        // With 100 ms steps the gesture lasts 400 ms (MOVEs at 100, 200, 300, UP at 400) and still
        // commits "well".
        swipe(ime, "wel", 100);
        assertEquals("well ", editor.getText().toString());
        // The next tap types its own letter, so nothing of the swipe carries into the next touch.
        TestHelp.tap(ime, 'k');
        assertEquals("well k", editor.getText().toString());
    }
}
