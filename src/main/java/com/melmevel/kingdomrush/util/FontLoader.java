/*
 * Builds a bold version of the default typeface at the given size and color, backed by a new 256
 * by 256 atlas. The texture and the font are both loaded into the engine's managers before return,
 * so each call allocates its own texture.
 */
package com.melmevel.kingdomrush.util;

import android.graphics.Typeface;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontLoader {
	public static Font createFont(Engine engine, int fontSize, int color) {
		FontFactory.setAssetBasePath("font/");
		ITexture fontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font font = new Font(engine.getFontManager(), fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), fontSize, true, color);
		engine.getTextureManager().loadTexture(fontTexture);
		engine.getFontManager().loadFont(font);
		return font;
	}
}
