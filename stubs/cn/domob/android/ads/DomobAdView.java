// Stand-in for the Domob ad SDK: an ad banner view that shows nothing and takes no space.
package cn.domob.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class DomobAdView extends FrameLayout {
	public DomobAdView(Context context, String publisherId, String adSize) {
		super(context);
	}
}
