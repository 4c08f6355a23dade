// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String basePath = "";

	/**
	 * Any path is kept; AndEngine throws unless it is empty or ends in '/'.
	 */
	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	/** Opens the file, so a missing one fails as on a device; nothing is decoded. */
	public static Music createMusicFromAsset(MusicManager manager, Context context, String path) throws IOException {
		context.getAssets().open(basePath + path).close();
		return new Music();
	}
}
