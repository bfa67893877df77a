package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    @Test
    public void urduKeysCommitTheirLetters() {
        Utils.CurrentLang = 0;
        EditText editor = TestHelp.editor();
        SimpleIME ime = TestHelp.startKeyboard(editor);
        TestHelp.tap(ime, 'س');
        TestHelp.tap(ime, 'ل');
        TestHelp.tap(ime, 'ا');
        TestHelp.tap(ime, 'م');
        assertEquals("سلام", editor.getText().toString());
    }
}
