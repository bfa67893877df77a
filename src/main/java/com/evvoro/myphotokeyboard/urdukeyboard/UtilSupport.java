package com.evvoro.myphotokeyboard.urdukeyboard;

import android.content.Context;
import android.graphics.Paint;

public class UtilSupport {

    // whether the device font has a glyph for the text
    public static boolean isSupported(Context context, String text) {
        // Checks against the default typeface of a new Paint, not any view's font.
        return new Paint().hasGlyph(text);
    }
}
