// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core.data;

import android.location.LocationManager;

// 设备信息: the last location fix in millionths of a degree, and the manager that takes it
public class DeviceInfo {
	public static int longitude;
	public static int latitude;
	public static int altitude;
	public static LocationManager locationManager;
}
