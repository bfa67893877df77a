/*
 * Exercises SpeechToText_Activity through its buttons, and HistoryActivity through the intent the
 * history button starts. setUp registers a recognizer activity for ACTION_RECOGNIZE_SPEECH before
 * building the activity. speak presses the mic and answers the started activity with a result
 * list. history presses the history button and builds HistoryActivity from the started intent,
 * returning its list. Text reaches the box only through these results, and then save, copy, share
 * and clear act on the box's contents.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

// speech to text: recogniser results, copy/share/save/clear, and HistoryActivity
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    SpeechToText_Activity act;

    @Before
    public void setUp() {
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.example.voice";
        // The recognizer is registered with the package manager before the activity is built in
        // the next line.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        act = Robolectric.buildActivity(SpeechToText_Activity.class).setup().get();
    }

    void click(int id) {
        act.findViewById(id).performClick();
    }

    String box() {
        return ((EditText) act.findViewById(R.id.edTxtMain)).getText().toString();
    }

    // the user speaks: the recogniser started by the mic button hands back its results
    void speak(String said) {
        click(R.id.btnSpeack);
        // The result carries two guesses; as the tests check, the box receives only the first one.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(said, "other guess"))));
    }

    ListView history() {
        click(R.id.btnHistory);
        return (ListView) Robolectric.buildActivity(HistoryActivity.class, shadowOf(act).getNextStartedActivity())
                .setup().get().findViewById(R.id.listView1);
    }

    @Test
    public void recognisedTextFillsTheBoxAndTheNextIsAppended() {
        speak("salaam");
        assertEquals("salaam", box());
        speak("dunya");
        // A second result is appended after a single space instead of replacing the text.
        assertEquals("salaam dunya", box());

        // With no active network, the mic starts nothing and shows a toast instead.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btnSpeack);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("sorry you dont't have internet connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTextsAreListedInHistoryNewestFirst() {
        speak("pehla");
        click(R.id.btnSave);
        // Clear empties the box, so the second save stores only the second text.
        click(R.id.btnClear);
        assertEquals("", box());
        speak("doosra");
        click(R.id.btnSave);

        ListView list = history();
        assertEquals(2, list.getAdapter().getCount());
        // The last saved text comes first in the history list.
        assertEquals("doosra", list.getAdapter().getItem(0));
        assertEquals("pehla", list.getAdapter().getItem(1));
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndShareOpensTheChooser() {
        speak("salaam");
        click(R.id.btnCopy);
        assertEquals("salaam", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.btnShare);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_TEXT is the box's text.
        assertEquals("salaam", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyBoxGivesTheNoTextToastsAndSavesNothing() {
        click(R.id.btnSave);
        assertEquals("There is no text for save", ShadowToast.getTextOfLatestToast());
        click(R.id.btnCopy);
        assertEquals("There is no text for copy", ShadowToast.getTextOfLatestToast());
        // Copying an empty box leaves the clipboard without any clip.
        assertFalse(clipboard.hasPrimaryClip());
        click(R.id.btnShare);
        assertEquals("There is no text for Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        ListView list = history();
        assertEquals(0, list.getAdapter().getCount());
        // An empty history keeps tvLoading visible beside the list.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tvLoading).getVisibility());
    }
}
