// Stand-in for the Tencent MobWIN ad SDK.
package com.tencent.mobwin.core.data.protocol;

// 广告点击次数
public class AdClickCount {
	public int adId;
	public int count;
}
