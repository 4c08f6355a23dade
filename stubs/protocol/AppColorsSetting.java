// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

// 颜色设置: colours as six hex digits without "#", opacity as a percentage
public class AppColorsSetting {
	public boolean isUseSDKDefault;
	public String bannerBgColor;
	public String bannerBgOpacity;
	public String titleColor;
	public String wordsColor;
}
