// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// 广告浏览次数
public class AdViewCount {
	public int adId;
	public int count;
}
