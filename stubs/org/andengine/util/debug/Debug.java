// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(Throwable error) {
		Log.e("AndEngine", "", error);
	}
}
