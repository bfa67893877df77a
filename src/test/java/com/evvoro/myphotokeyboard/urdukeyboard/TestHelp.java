package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

import stubs.StandInServer;

// what the tests share: waiting for AsyncTasks, and the host's part of starting the keyboard
public class TestHelp {

    // runs the main looper until the condition holds (AsyncTasks finish on their own threads)
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s. The condition is checked after every idle, and the 20 ms sleep
        // leaves background threads time to post their results.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Thrown as an AssertionError, so a timeout fails the test like any other assertion.
        throw new AssertionError("condition not met in 15 s");
    }

    // the server goes away: the proxy setting stays on its closed port
    public static void serverGone(StandInServer server) {
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // the host's part: create the service, its input view, and start input on a real EditText
    public static SimpleIME startKeyboard(EditText editor) {
        SimpleIME ime = Robolectric.setupService(SimpleIME.class);
        ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        InputConnection ic = editor.onCreateInputConnection(info);
        // doStartInput is not public, so reflection binds the editor's InputConnection the way the
        // host would. false means a fresh start, not a restart.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(info, false);
        // shown under the editor, as the host shows the input view in its window
        ((ViewGroup) editor.getParent()).addView(ime.inputView);
        // Runs the layout and anything the keyboard posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        draw(ime);
        return ime;
    }

    // the keyboard starts StartBootActivity, which loads the dictionary and the phone's words
    public static SimpleIME bootedKeyboard(EditText editor) throws Exception {
        SimpleIME ime = startKeyboard(editor);
        Intent boot;
        while (!(boot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getComponent().getClassName().endsWith("StartBootActivity")) ;
        Robolectric.buildActivity(StartBootActivity.class, boot).setup();
        // Utils.dictionaryisLoad is set from the loading task's thread, so this polls for it.
        idleUntil(() -> Utils.dictionaryisLoad);
        return ime;
    }

    // the screen draws the keyboard (MyKeyboardView learns its keys' places in onDraw)
    public static void draw(SimpleIME ime) {
        // kv must already be laid out, because createBitmap rejects a zero width or height.
        ime.kv.draw(new Canvas(Bitmap.createBitmap(ime.kv.getWidth(), ime.kv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    public static EditText editor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        EditText editor = new EditText(activity);
        screen.addView(editor);
        activity.setContentView(screen);
        return editor;
    }

    // a user's tap on the key with this code, through MyKeyboardView's touch handling
    public static void tap(SimpleIME ime, int code) {
        Keyboard.Key key = key(ime, code);
        touch(ime, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0);
        // The UP comes 50 ms after the DOWN, well short of a long press. The idle then runs what
        // the tap posted.
        touch(ime, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long downTime = 1000;

    public static void touch(SimpleIME ime, int action, float x, float y, long after) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture gets its own down time, 10 s after the last, so one gesture never falls
            // within another's timing. The first DOWN is at 11000 and its tap's UP at 11050.
            downTime += 10000;
        }
        // The event time is the down time plus `after`, with no meta state.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
        ime.kv.onTouchEvent(event);
        // The event goes back to the pool, so the view must not keep it past onTouchEvent.
        event.recycle();
    }

    public static Keyboard.Key key(SimpleIME ime, int code) {
        for (Keyboard.Key key : ime.kv.getKeyboard().getKeys()) {
            // Matches only a key's first code, in the current layout. Keys reached only through
            // popups are not found.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }
}
