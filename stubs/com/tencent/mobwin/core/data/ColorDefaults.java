// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core.data;

import android.graphics.Color;

// Banner colours used when the app's settings give none
public class ColorDefaults {
	public static final int TITLE_COLOR = Color.WHITE;
	public static final int WORDS_COLOR = Color.WHITE;
	public static final int BANNER_BG_COLOR = Color.BLACK;
	public static final int BANNER_BG_OPACITY = 255;
}
