/*
 * Resets static state that would otherwise carry from one Robolectric test to the next:
 * AudioSettings.prefs, the GameDataManager singleton and the DatabasePool connection list.
 */
package com.melmevel.kingdomrush;

import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.util.AudioSettings;
import com.melmevel.kingdomrush.util.DatabasePool;

import java.lang.reflect.Field;
import java.util.Vector;

/** Clears the process-wide state that outlives one Robolectric application. */
public class TestReset {
	public static void statics() {
		AudioSettings.prefs = null;
		try {
			// With the singleton cleared, the next getInstance builds a new manager, which has no
			// cached GameInfo and so reads the database afresh.
			Field instance = GameDataManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			Field connections = DatabasePool.class.getDeclaredField("connections");
			connections.setAccessible(true);
			((Vector) connections.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
