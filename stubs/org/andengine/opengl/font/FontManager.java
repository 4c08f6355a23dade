// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.font;

public class FontManager {
	/** No glyphs are drawn here, so there is nothing to upload. */
	public void loadFont(Font font) {
	}
}
