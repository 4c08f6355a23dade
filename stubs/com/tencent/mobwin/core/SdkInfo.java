// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core;

public class SdkInfo {
	private static final String VERSION = "1.2";

	public static String getVersion() {
		return VERSION;
	}
}
