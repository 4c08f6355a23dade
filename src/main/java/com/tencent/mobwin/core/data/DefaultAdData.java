/*
 * Wraps an AdContent plus its load and click flags and bitmaps; create builds a built-in default
 * ad with ID 0, type 0 and two fixed text lines, leaving both bitmaps and this class's own
 * textLines null.
 */
package com.tencent.mobwin.core.data;

import android.graphics.Bitmap;

import protocol.AdContent;

import java.util.ArrayList;

public class DefaultAdData 
{
	public AdContent content; // 广告内容描述
	public boolean loaded; // 是否已经成功加载广告内容
	public boolean clicked; // 是否被点击过
	public Bitmap bannerBitmap; // 负载图
	public Bitmap logoBitmap; // 品牌标识
	public ArrayList textLines;	// 文本内容
	
	public DefaultAdData() 
	{
		loaded = false;
		clicked = false;
	}
	
	// 创建一个默认的广告对象
	public static DefaultAdData create() 
	{
		AdContent defaultAd = new AdContent();
		defaultAd.adId = 0;
		defaultAd.adType = 0;
		defaultAd.textLines = new ArrayList();
		defaultAd.textLines.add("MobWIN聚赢广告平台欢迎您");
		defaultAd.textLines.add("示例科技与您携手一起打造最优质的移动广告平台");
		
		DefaultAdData data = new DefaultAdData();
		data.content = defaultAd;
		return data;
	}	
}
