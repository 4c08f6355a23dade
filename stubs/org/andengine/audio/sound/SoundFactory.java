// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String basePath = "";

	/**
	 * Any path is kept; AndEngine throws unless it is empty or ends in '/'.
	 */
	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	/** Opens the file, so a missing one fails as on a device; nothing is decoded. */
	public static Sound createSoundFromAsset(SoundManager manager, Context context, String path) throws IOException {
		context.getAssets().open(basePath + path).close();
		return new Sound();
	}
}
