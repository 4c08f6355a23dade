/*
 * Holds the SDK's app and system settings, loads them from the "mobwin" Shared-Preferences file
 * and saves server-sent AppSettingsBundle and SysSettings back to it. load must run before the
 * instance getters, because it creates the refresh, mode and color objects and the icon URL map.
 * save writes only the bundles marked isUpdated, and updates the in-memory fields as it goes. The
 * safety level, resource paths and URL parameter type are static, so every instance sees the last
 * load or save. The color getters turn stored hex or percent strings into Android color ints and
 * fall back to ColorDefaults.
 */
package com.tencent.mobwin.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.mobwin.core.Logger;
import com.tencent.mobwin.core.SdkInfo;

import protocol.AppColorsSetting;
import protocol.AppModeSetting;
import protocol.AppRefreshSetting;
import protocol.AppSettingsBundle;
import protocol.SysSettings;

import java.util.HashMap;

public class AppSettings
{
	/**
	 * Static, so one load or save sets it for every instance.
	 */
	private static int    safeLevel                 = 0;                                      // 安全级别

	private static String embedBrowserResource;                                               // 内置浏览器资源路径
	private static String bannerResource;                                                     // 广告背景资源路径

	public static final String EMBED_BROWSER_KEY    = "res_embed_browser";
	public static final String BANNER_KEY           = "res_banner";

	/**
	 * 24*60*60*1000 = 86,400,000 ms in one day; the days-to-millis step in save multiplies by
	 * this.
	 */
	private static long        dayMillis            = (long) 24 * 60 * 60 * 1000;
	private static int         urlParaType          = 0;

	/**
	 * Defaults that load uses for the six icon keys when nothing is stored yet.
	 */
	private final String       albumIconUrl         = "http://files.example:8080/adsdk/ce_icons/320_1_2/album.png";
	private final String       downloadIconUrl      = "http://files.example:8080/adsdk/ce_icons/320_1_2/download.png";
	private final String       locationIconUrl      = "http://files.example:8080/adsdk/ce_icons/320_1_2/location.png";
	private final String       messageIconUrl       = "http://files.example:8080/adsdk/ce_icons/320_1_2/message.png";
	private final String       phoneIconUrl         = "http://files.example:8080/adsdk/ce_icons/320_1_2/phone.png";
	private final String       webIconUrl           = "http://files.example:8080/adsdk/ce_icons/320_1_2/web.png";
	private final String       sdkResBase           = "http://files.example:8080/adsdk/sdk_res/320_1_2";
	private final String       sdkResDir            = "http://files.example:8080/adsdk/sdk_res/320_1_2/";
	private final String       sdkResDirAlt         = "http://files.example:8080/adsdk/sdk_res/320_1_2/";
	private final String       sdkResDirAlt2        = "http://files.example:8080/adsdk/sdk_res/320_1_2/";
	/**
	 * Default used for embedBrowserResource until a server resource map sets it.
	 */
	private final String       embedBrowserBase     = "http://203.0.113.8/adsdk/embed_browser/pic/320_1_2";
	

	private String             sdkVersion           = "";
	private long               appTimeStamp         = 0;
	private long               sysTimeStamp         = 0;
	private int                maxAdViews           = 1;
	private float              minDisplayRatio      = 0.8f;


	private AppRefreshSetting refreshSetting;
	private AppModeSetting    modeSetting;

	/**
	 * Computed in long because 30 days is 2,592,000,000 ms, which is above the int range.
	 */
	private long               timeFileDeletePeriod = (long) 30 * 24 * 60 * 60 * 1000;   // 时间记录文件删除周期
	private HashMap            iconUrls;                                                // Icon图标的Url资源
	private int                playStatusOption;                                        // APP应用的播放状态
	private AppColorsSetting   colorsSetting;                                           // APP应用接口内的颜色信息
	
	public static int getSafeLevel()
	{
		return safeLevel;
	}

	public static String getEmbedBrowserResource()
	{
		return embedBrowserResource;
	}

	public static String getBannerResource()
	{
		return bannerResource;
	}

	public static int getUrlParaType()
	{
		return urlParaType;
	}

	/**
	 * Keys 0 to 5 map to the WWW, DOWNLOAD, PHONE, SMS, LOCATION and ALBUM icons; the int key is
	 * boxed to Integer for the lookup. This throws NullPointerException if neither load nor save
	 * has set iconUrls yet.
	 */
	public String getIconUrl(int type)
	{
		return (String) iconUrls.get(type);
	}

	/**
	 * 从本地文件读取APP信息(参数设置)
	 */
	public void load(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("mobwin", 0);
		// Read timeStamp
		appTimeStamp = preferences.getLong("appTimeStamp", 0);
		sysTimeStamp = preferences.getLong("sysTimeStamp", 0);
		//Read display option
		minDisplayRatio = preferences.getFloat("minDisplayRatio", 0.8f);
		// Uses the field's current value (1 on a new instance) as the default.
		maxAdViews = preferences.getInt("maxAdViews", maxAdViews);
		sdkVersion = preferences.getString("sdkVersion", "");
		safeLevel = preferences.getInt("safeLevel", 0);
		//如果SDK版本号不符,则以版本号为第一准则,忽略sys配置信息
		if (!sdkVersion.equals(SdkInfo.getVersion()))
		{
			// Only the in-memory stamp is zeroed. A zero stamp makes the stored system settings
			// count as stale after an SDK update, and the stored stamp is replaced on the next
			// save.
			sysTimeStamp = 0;
		}

		// The file key ends in "Periodic", and save writes under the same key.
		timeFileDeletePeriod = preferences.getLong("timeFileDeletePeriodic", (long) 30 * 24 * 60 * 60 * 1000);

		refreshSetting = new AppRefreshSetting();
		refreshSetting.isUseSDKDefault = preferences.getBoolean("AppRefreshSetting.isUseSDKDefault", true);
		refreshSetting.refreshInterval = preferences.getInt("AppRefreshSetting.refreshInterval", 30);

		modeSetting = new AppModeSetting();
		modeSetting.isUseSDKDefault = preferences.getBoolean("AppModeSetting.isUseSDKDefault", true);
		modeSetting.appMode = preferences.getInt("AppModeSetting.appMode", 1);

		playStatusOption = preferences.getInt("APP_PLAY_STATUS_OPTION", 2);

		//APP应用接口颜色信息
		colorsSetting = new AppColorsSetting();
		colorsSetting.isUseSDKDefault = preferences.getBoolean("AppColorsSetting.isUseSDKDefault", true);
		colorsSetting.bannerBgColor = preferences.getString("AppColorsSetting.bannerBgColor", "");
		// These three keys use "AppColorSetting." without the s, and save uses the same spelling,
		// so the pairs still match.
		colorsSetting.bannerBgOpacity = preferences.getString("AppColorSetting.bannerBgOpacity", "");
		colorsSetting.titleColor = preferences.getString("AppColorSetting.titleColor", "");
		colorsSetting.wordsColor = preferences.getString("AppColorSetting.wordsColor", "");

		iconUrls = new HashMap();
		// Each stored URL replaces the built-in default, and integer keys 0 to 5 match the order
		// getIconUrl expects.
		String iconUrl = preferences.getString("WWW", webIconUrl);
		iconUrls.put(0, iconUrl);
		iconUrl = preferences.getString("DOWNLOAD", downloadIconUrl);
		iconUrls.put(1, iconUrl);
		iconUrl = preferences.getString("PHONE", phoneIconUrl);
		iconUrls.put(2, iconUrl);
		iconUrl = preferences.getString("SMS", messageIconUrl);
		iconUrls.put(3, iconUrl);
		iconUrl = preferences.getString("LOCATION", locationIconUrl);
		iconUrls.put(4, iconUrl);
		iconUrl = preferences.getString("ALBUM", albumIconUrl);
		iconUrls.put(5, iconUrl);
		
		embedBrowserResource = preferences.getString("EMBEDBROWSERRESOURSE", embedBrowserBase);
		bannerResource 		 = preferences.getString("BANNERRESOURSE", sdkResBase);
		urlParaType = preferences.getInt("urlParaType", 0);
	}

	/**
	 * 将系统消息写入到本地文件
	 */
	public void save(Context context, AppSettingsBundle appSettings, SysSettings sysSettings)
	{
		SharedPreferences preferences = context.getSharedPreferences("mobwin", 0);
		SharedPreferences.Editor editor = preferences.edit();
		//Export SDK version information
		editor.putString("sdkVersion", SdkInfo.getVersion());

		Logger.log("SDK", "appSetting" + appSettings);
		Logger.log("SDK", "sysSettings" + sysSettings);

		if (appSettings != null && appSettings.isUpdated)
		{
			// Save time stamp
			appTimeStamp = appSettings.timeStamp;
			editor.putLong("appTimeStamp", appTimeStamp);
			
			playStatusOption = appSettings.playStatusOption;
			editor.putInt("APP_PLAY_STATUS_OPTION", playStatusOption);
			
			// Save refresh Setting
			if (appSettings.refreshSetting != null)
			{
				// The server's object is kept by reference, so the clamp below changes that same
				// object.
				refreshSetting = appSettings.refreshSetting;
				// A value of 0 is left as is; other values are clamped to 20..180. For example, 5
				// becomes 20, 300 becomes 180, and 0 stays 0.
				if (refreshSetting.refreshInterval != 0 && refreshSetting.refreshInterval < 20)
					refreshSetting.refreshInterval = 20;
				else if (refreshSetting.refreshInterval > 180)
					refreshSetting.refreshInterval = 180;
				editor.putBoolean("AppRefreshSetting.isUseSDKDefault", refreshSetting.isUseSDKDefault);
				editor.putInt("AppRefreshSetting.refreshInterval", refreshSetting.refreshInterval);
			}

			// Save mode Setting
			if (appSettings.modeSetting != null)
			{
				modeSetting = appSettings.modeSetting;
				editor.putBoolean("AppModeSetting.isUseSDKDefault", modeSetting.isUseSDKDefault);
				editor.putInt("AppModeSetting.appMode", modeSetting.appMode);
			}

			if (appSettings.colorsSetting != null)
			{
				colorsSetting = appSettings.colorsSetting;
				editor.putBoolean("AppColorsSetting.isUseSDKDefault", colorsSetting.isUseSDKDefault);
				editor.putString("AppColorsSetting.bannerBgColor", colorsSetting.bannerBgColor);
				editor.putString("AppColorSetting.bannerBgOpacity", colorsSetting.bannerBgOpacity);
				editor.putString("AppColorSetting.titleColor", colorsSetting.titleColor);
				editor.putString("AppColorSetting.wordsColor", colorsSetting.wordsColor);
			}
		}

		if (sysSettings != null && sysSettings.isUpdated)
		{
			// A non-positive maxAdViews keeps the old value, yet the value is still written to the
			// file below.
			if (sysSettings.maxAdViews > 0)
			{
				maxAdViews = sysSettings.maxAdViews;
			}
			if (sysSettings.getFileDeletePeriodDays() > 0)
			{
				// For example, 7 days × 86,400,000 = 604,800,000 ms; the long dayMillis makes the
				// product long.
				timeFileDeletePeriod = sysSettings.getFileDeletePeriodDays() * dayMillis;
				editor.putLong("timeFileDeletePeriodic", timeFileDeletePeriod);
			}
			editor.putInt("maxAdViews", maxAdViews);
			if (sysSettings.minDisplayRatio > 0)
			{
				minDisplayRatio = sysSettings.minDisplayRatio;
			}
			editor.putFloat("minDisplayRatio", minDisplayRatio);
			// Save time stamp
			sysTimeStamp = sysSettings.timeStamp;
			editor.putLong("sysTimeStamp", sysTimeStamp);
			//Save security level
			if (sysSettings.safeLevel >= 0)
			{
				//安全级别变化时重置sys时间戳
				if (safeLevel != sysSettings.safeLevel)
				{
					sysTimeStamp = 0;
					editor.putLong("sysTimeStamp", sysTimeStamp);
				}
				safeLevel = sysSettings.safeLevel;
				editor.putInt("safeLevel", safeLevel);
			}

			if (sysSettings.iconUrls != null)
			{
				// Replaces the whole map, so the six keys are then read from the server's map, not
				// from the defaults.
				iconUrls = (HashMap) sysSettings.iconUrls;
				editor.putString("WWW", (String) iconUrls.get(0));
				editor.putString("DOWNLOAD", (String) iconUrls.get(1));
				editor.putString("PHONE", (String) iconUrls.get(2));
				editor.putString("SMS", (String) iconUrls.get(3));
				editor.putString("LOCATION", (String) iconUrls.get(4));
				editor.putString("ALBUM", (String) iconUrls.get(5));
			}
			if (sysSettings.resources != null)
			{
				HashMap resource = (HashMap) sysSettings.resources;

				// Both resource paths are set from the server map on every update that carries
				// one.
				embedBrowserResource = (String) resource.get(EMBED_BROWSER_KEY);				
				editor.putString("EMBEDBROWSERRESOURSE", embedBrowserResource);

				bannerResource = (String) resource.get(BANNER_KEY);				
				editor.putString("BANNERRESOURSE", bannerResource);
			}
			// Copied on every system update, with no range check.
			urlParaType = sysSettings.urlParaType;
			editor.putInt("urlParaType", urlParaType);
		}
		// One commit covers all the puts above, so the file gets either none of this call's
		// changes or all of them.
		editor.commit();
	}

	/**
	 * 获取APP系统的时间戳
	 */
	public long getAppTimeStamp()
	{
		return appTimeStamp;
	}

	/**
	 * 获取SYS系统的时间戳
	 */
	public long getSysTimeStamp()
	{
		return sysTimeStamp;
	}

	/**
	 * 取得每刻最多广告个数
	 */
	public int getMaxAdViews()
	{
		return maxAdViews;
	}

	/**
	 * 取得最小的广告显示率
	 */
	public float getMinDisplayRatio()
	{
		return minDisplayRatio;
	}

	public AppRefreshSetting getRefreshSetting()
	{
		return refreshSetting;
	}

	public AppModeSetting getModeSetting()
	{
		return modeSetting;
	}

	public long getTimeFileDeletePeriod()
	{
		return timeFileDeletePeriod;
	}

	public int getPlayStatusOption()
	{
		return this.playStatusOption;
	}

	public int getTitleColor()
	{
		String color = colorsSetting.titleColor;
		try
		{
			if (!TextUtils.isEmpty(color)) {
				// Prefixing "FF" makes the color fully opaque, so the stored value is expected to
				// be six hex digits. For example, "336699" becomes "#FF336699"; an empty or
				// unparseable value falls back to the default.
				return Color.parseColor("#FF" + color);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ColorDefaults.TITLE_COLOR;
	}

	public int getWordsColor()
	{
		String color = colorsSetting.wordsColor;
		try
		{
			if (!TextUtils.isEmpty(color)) {
				return Color.parseColor("#FF" + color);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ColorDefaults.WORDS_COLOR;
	}

	public int getBannerBgColor()
	{
		String color = colorsSetting.bannerBgColor;
		try
		{
			if (!TextUtils.isEmpty(color)) {
				return Color.parseColor("#FF" + color);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ColorDefaults.BANNER_BG_COLOR;
	}

	public boolean isUseSDKDefaultColors()
	{
		return colorsSetting.isUseSDKDefault;
	}

	public int getBannerBgOpacity()
	{
		String opacity = colorsSetting.bannerBgOpacity;
		try
		{
			if (!TextUtils.isEmpty(opacity)) {
				// Converts a percent to 0..255 with integer division. For example, 50 gives
				// 50*255/100 = 127. A non-numeric value is swallowed and the default is returned.
				return Integer.parseInt(opacity) * 255 / 100;
			}
		}
		catch (Exception e)
		{}
		return ColorDefaults.BANNER_BG_OPACITY;
	}
}
