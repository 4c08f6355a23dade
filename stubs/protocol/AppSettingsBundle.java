// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// APP设置, as the server sends it
public class AppSettingsBundle {
	public boolean isUpdated;
	public long timeStamp;
	public int playStatusOption;
	public AppRefreshSetting refreshSetting;
	public AppModeSetting modeSetting;
	public AppColorsSetting colorsSetting;
}
