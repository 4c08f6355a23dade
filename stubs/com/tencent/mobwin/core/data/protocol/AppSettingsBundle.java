// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core.data.protocol;

// APP设置, as the server sends it
public class AppSettingsBundle {
	public boolean isUpdated;
	public long timeStamp;
	public int playStatusOption;
	public AppRefreshSetting refreshSetting;
	public AppModeSetting modeSetting;
	public AppColorsSetting colorsSetting;
}
