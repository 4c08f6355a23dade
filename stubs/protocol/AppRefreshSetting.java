// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// 刷新设置, interval in seconds
public class AppRefreshSetting {
	public boolean isUseSDKDefault;
	public int refreshInterval;
}
