// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core.data.protocol;

// 模式设置
public class AppModeSetting {
	public boolean isUseSDKDefault;
	public int appMode;
}
