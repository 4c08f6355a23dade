// Stand-in for the Tencent MobWIN ad SDK.
package protocol;

import java.util.Map;

// 系统设置, as the server sends it
public class SysSettings {
	public boolean isUpdated;
	public long timeStamp;
	public int maxAdViews;
	public float minDisplayRatio;
	public int safeLevel;
	public int fileDeletePeriodDays;
	public Map<Integer, String> iconUrls;
	public Map<String, String> resources;
	public int urlParaType;

	public int getFileDeletePeriodDays() {
		return fileDeletePeriodDays;
	}
}
