/*
 * Keeps per-day counters of ad views and ad clicks in two Shared-Preferences files keyed by ad ID,
 * plus one activation flag in a third file. Each record and list call formats today's date as
 * yyyy-MM-dd and compares it with the stored save_date; on a mismatch it clears the whole file
 * first, so counts start again each day. The list calls turn every stored entry except save_date
 * into an AdViewCount or AdClickCount. The single-ID getters read without this date check, so they
 * return whatever is stored.
 */
package com.tencent.mobwin.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import protocol.AdClickCount;
import protocol.AdViewCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 按天记录广告激活、浏览和点击信息的Shared-Preferences存储
 */
public class AdStats 
{
	/**
	 * Declared here but not read by any method in this class.
	 */
	private static final String countPrefix = "AdCount:";

	private static final String ACTIVATION_PREFS = "tencent.ad.activation";
	private static final String VIEW_PREFS = "tencent.ad.view";
	private static final String CLICK_PREFS = "tencent.ad.click";
	
	private static final String KEY_ACTIVATION = "activation";
	private static final String KEY_SAVE_DATE = "save_date";

	/**
	 * 激活信息
	 */
	public static void setActivated(Context cxt) 
	{
		// Mode 0 opens the file private to the app; the flag is only ever set to true here, never
		// cleared.
		SharedPreferences activationInfo = cxt.getSharedPreferences(ACTIVATION_PREFS, 0);
		SharedPreferences.Editor editor = activationInfo.edit();
		editor.putBoolean(KEY_ACTIVATION, true);
		editor.commit();
	}
	
	/**
	 * 根据广告ID记录浏览信息
	 */
	public static void recordView(Context cxt, String adId) 
	{
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFmt.format(new Date());
		
		SharedPreferences viewInfo = cxt.getSharedPreferences(VIEW_PREFS, 0);
		SharedPreferences.Editor editor = viewInfo.edit();
		
		// An empty default never equals a formatted date, so a brand-new file also goes through
		// the clear step.
		String save_date = viewInfo.getString(KEY_SAVE_DATE, "");
		if (!save_date.equals(today)) 
		{
			// The clear is committed at once, so the getInt below reads 0. For example, with
			// save_date yesterday and ad "12" at 5, the file is wiped and ad "12" is stored as 1.
			editor.clear().commit();
		}
		
		int count = viewInfo.getInt(adId, 0);
		// save_date is rewritten on every call, so one commit stores both the date and the new
		// count.
		editor.putString(KEY_SAVE_DATE, today);
		editor.putInt(adId, count + 1);
		editor.commit();
	}
	
	/**
	 * 根据广告ID取得浏览次数
	 */
	public static int getViewCount(Context cxt, String adId) 
	{
		SharedPreferences viewInfo = cxt.getSharedPreferences(VIEW_PREFS, 0);
		return viewInfo.getInt(adId, 0);
	}
	
	/**
	 * 取得激活信息
	 */
	public static boolean isActivated(Context cxt) 
	{
		SharedPreferences activationInfo = cxt.getSharedPreferences(ACTIVATION_PREFS, 0);
		return activationInfo.getBoolean(KEY_ACTIVATION, false);
	}	
	
	/**
	 * 取得各广告的浏览次数列表
	 */
	public static ArrayList getViewCounts(Context cxt) 
	{
		ArrayList viewCounts = new ArrayList();
		
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFmt.format(new Date());
		
		SharedPreferences viewInfo = cxt.getSharedPreferences(VIEW_PREFS, 0);
		
		String save_date = viewInfo.getString(KEY_SAVE_DATE, "");
		if (!save_date.equals(today)) 
		{
			// Rolls the file over before reading it, so a list taken on a new day is empty rather
			// than holding yesterday's counts.
			viewInfo.edit().clear().commit();
		}
		
		Map valueMap = viewInfo.getAll();
		Set keySet = valueMap.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) 
		{
			String key = (String)iter.next();
			// save_date shares the file with the counters, so it has to be skipped.
			if (key.equals(KEY_SAVE_DATE)) continue;
			AdViewCount viewCount = new AdViewCount();
			// Every other key must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			viewCount.adId = Integer.parseInt(key);
			// getAll returns boxed values; going through String.valueOf turns the stored Integer
			// into text that parseInt can read.
			String val = String.valueOf(valueMap.get(key));
			viewCount.count = Integer.parseInt(val);
			viewCounts.add(viewCount);
		}
		return viewCounts;
	}

	/**
	 * 根据广告ID记录点击信息
	 */
	public static void recordClick(Context cxt, String adId) 
	{
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFmt.format(new Date());
		
		SharedPreferences clickInfo = cxt.getSharedPreferences(CLICK_PREFS, 0);
		SharedPreferences.Editor editor = clickInfo.edit();
		
		String save_date = clickInfo.getString(KEY_SAVE_DATE, "");
		if (!save_date.equals(today)) 
		{
			// Same daily rollover as recordView, applied to the click file.
			editor.clear().commit();
		}
		
		int count = clickInfo.getInt(adId, 0);
		editor.putString(KEY_SAVE_DATE, today);
		editor.putInt(adId, count + 1);
		editor.commit();
	}
	
	/**
	 * 根据广告ID取得点击次数
	 */
	public static int getClickCount(Context cxt, String adId) 
	{
		SharedPreferences clickInfo = cxt.getSharedPreferences(CLICK_PREFS, 0);
		return clickInfo.getInt(adId, 0);
	}
	
	/**
	 * 取得各广告的点击次数列表
	 */
	public static ArrayList getClickCounts(Context cxt) 
	{
		ArrayList clickCounts = new ArrayList();
		
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFmt.format(new Date());
		
		SharedPreferences clickInfo = cxt.getSharedPreferences(CLICK_PREFS, 0);
		
		String save_date = clickInfo.getString(KEY_SAVE_DATE, "");
		if (!save_date.equals(today)) 
		{
			clickInfo.edit().clear().commit();
		}
		
		Map valueMap = clickInfo.getAll();
		Set keySet = valueMap.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) 
		{
			String key = (String)iter.next();
			// Only save_date is skipped; each other key becomes one AdClickCount.
			if (key.equals(KEY_SAVE_DATE)) continue;
			AdClickCount clickCount = new AdClickCount();
			clickCount.adId = Integer.parseInt(key);
			String val = String.valueOf(valueMap.get(key));
			clickCount.count = Integer.parseInt(val);
			clickCounts.add(clickCount);
		}
		return clickCounts;
	}
}
