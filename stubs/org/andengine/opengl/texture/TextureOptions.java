// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture;

// Nothing is drawn, so an option is only a name.
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
