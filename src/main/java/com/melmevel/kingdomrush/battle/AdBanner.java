/*
 * Builds a 320x50 banner ad view for the given activity. It lays the banner over the existing
 * content, full width and pinned to the bottom centre. The no-argument constructor does nothing.
 */
package com.melmevel.kingdomrush.battle;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdView;

import com.melmevel.kingdomrush.StageConfig;

//使用移动广告banner
public class AdBanner implements StageConfig
{
	public AdBanner(){};
	public AdBanner(Activity act)
	{
		DomobAdView adView = new DomobAdView(act,"YOUR_DOMOB_PUBLISHER_ID", "320x50");
	       
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // addContentView layers the banner on top of the current content instead of replacing it.
        act.addContentView(adView,params);
   
	}
}
