// Stand-in for the AmbilWarna colour-picker library (an .aar not on the build's
// registries): an AlertDialog built in code with hue/saturation/value (and alpha)
// SeekBars, tagged "hue", "sat", "val", "alpha", and a preview of the colour.
package com.kbd.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;
	private final OnAmbilWarnaListener listener;
	private final boolean supportsAlpha;
	private final float[] hsv = new float[3];
	private int alpha;
	private final android.view.View preview;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, OnAmbilWarnaListener listener) {
		this.listener = listener;
		this.supportsAlpha = supportsAlpha;
		Color.colorToHSV(color, hsv);
		alpha = supportsAlpha ? Color.alpha(color) : 0xff;

		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		preview = new android.view.View(context);
		layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));

		addSeekBar(context, layout, "hue", "Hue", 360, Math.round(hsv[0]));
		addSeekBar(context, layout, "sat", "Saturation", 100, Math.round(hsv[1] * 100));
		addSeekBar(context, layout, "val", "Value", 100, Math.round(hsv[2] * 100));
		if (supportsAlpha) {
			addSeekBar(context, layout, "alpha", "Alpha", 255, alpha);
		}
		updatePreview();

		dialog = new AlertDialog.Builder(context)
		        .setView(layout)
		        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface d, int which) {
				        if (AmbilWarnaDialog.this.listener != null) {
					        AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, getColor());
				        }
			        }
		        })
		        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface d, int which) {
				        cancelled();
			        }
		        })
		        .setOnCancelListener(new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface d) {
				        cancelled();
			        }
		        })
		        .create();
	}

	private void addSeekBar(Context context, LinearLayout layout, final String tag, String label, int max,
	        int value) {
		TextView text = new TextView(context);
		text.setText(label);
		layout.addView(text);
		SeekBar bar = new SeekBar(context);
		bar.setTag(tag);
		bar.setMax(max);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if ("hue".equals(tag)) {
					hsv[0] = Math.min(progress, 359.99f);
				}
				else if ("sat".equals(tag)) {
					hsv[1] = progress / 100f;
				}
				else if ("val".equals(tag)) {
					hsv[2] = progress / 100f;
				}
				else {
					alpha = progress;
				}
				updatePreview();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void cancelled() {
		if (listener != null) {
			listener.onCancel(this);
		}
	}

	private int getColor() {
		return Color.HSVToColor(supportsAlpha ? alpha : 0xff, hsv);
	}

	private void updatePreview() {
		preview.setBackgroundColor(getColor());
	}

	public void show() {
		dialog.show();
	}
}
