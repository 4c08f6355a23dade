// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// 模式设置
public class AppModeSetting {
	public boolean isUseSDKDefault;
	public int appMode;
}
