/*
 * A TextView subclass with no behaviour of its own; both constructors pass their arguments
 * straight to TextView.
 */
package com.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
