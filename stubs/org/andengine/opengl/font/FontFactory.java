// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.font;

public class FontFactory {
	private static String basePath = "";

	public static void setAssetBasePath(String path) {
		basePath = path;
	}
}
