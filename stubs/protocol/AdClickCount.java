// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// 广告点击次数
public class AdClickCount {
	public int adId;
	public int count;
}
