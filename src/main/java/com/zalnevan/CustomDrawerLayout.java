/*
 * DrawerLayout that rewrites both incoming measure specs to EXACTLY mode, keeping their sizes,
 * before normal measuring. This lets the layout sit where its parent would pass AT_MOST or
 * UNSPECIFIED.
 */
package com.zalnevan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout must be measured with EXACTLY specs
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // For example, AT_MOST 1080 becomes EXACTLY 1080; an UNSPECIFIED spec of size 0 becomes
        // EXACTLY 0.
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }
}
