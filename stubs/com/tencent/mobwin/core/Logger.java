// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
