/*
 * Takes a single location fix, stores it in the static DeviceInfo fields as integers scaled by
 * 1,000,000, then unregisters itself.
 */
package com.tencent.mobwin.core.data;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// 地理位置
class LocationUpdater implements LocationListener 
{
	
	@Override
	public void onProviderDisabled(String provider) 
	{}
	
	@Override
	public void onProviderEnabled(String provider) 
	{}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{}
	
	@Override
	public void onLocationChanged(Location location) 
	{
		if (location == null) return;
		// The cast truncates toward zero; for example, 116.5 becomes 116,500,000. Values outside
		// the int range saturate at its limits.
		DeviceInfo.longitude = (int) (location.getLongitude() * 1000000);	// 经度
		DeviceInfo.latitude = (int) (location.getLatitude() * 1000000);	// 纬度
		DeviceInfo.altitude = (int) (location.getAltitude() * 1000000);	// 海拔
		// Unregisters after the first fix and drops the manager, so later fixes are not recorded.
		DeviceInfo.locationManager.removeUpdates(this);
		DeviceInfo.locationManager = null;
	}
}
