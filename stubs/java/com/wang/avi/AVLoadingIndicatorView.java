// Stand-in for the AVLoadingIndicatorView library (com.wang.avi, an .aar not on
// the build's registries): a view drawing a ring of dots that spins; show()/hide().
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

	private static final int DOTS = 8;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int step;
	private boolean attached;

	public AVLoadingIndicatorView(Context context) {
		this(context, null);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.75f;
		float dot = Math.max(2f, radius / 5f);
		for (int i = 0; i < DOTS; i++) {
			double angle = 2 * Math.PI * i / DOTS;
			paint.setAlpha(255 * (1 + (i + DOTS - step) % DOTS) / DOTS);
			canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
			        cy + (float) (radius * Math.sin(angle)), dot, paint);
		}
		if (attached && isShown()) { // next frame of the spin
			step = (step + 1) % DOTS;
			postInvalidateDelayed(100);
		}
	}
}
