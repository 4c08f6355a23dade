// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

import java.util.ArrayList;

// 广告内容
public class AdContent {
	public int adId;
	public int adType;
	public ArrayList<String> textLines;
}
