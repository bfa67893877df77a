// Stand-in for the AVLoadingIndicatorView library (com.wang.avi, an .aar not on
// the build's registries): only the type of a field of SpeechToText_Activity.
package com.wang.avi;

import android.content.Context;
import android.view.View;

public class AVLoadingIndicatorView extends View {

	/**
	 * Only a Context constructor here. The library's view also takes an AttributeSet, which
	 * inflation from a layout needs.
	 */
	public AVLoadingIndicatorView(Context context) {
		super(context);
	}
}
