// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

// Draws no glyphs, so it keeps nothing.
public class Font implements IFont {
	public Font(FontManager manager, ITexture texture, Typeface typeface, float size, boolean antiAlias, int color) {
	}
}
