// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Keeps only its size and ignores the options; AndEngine's holds bitmaps to upload.
 */
public class BitmapTextureAtlas implements ITexture {
	private final TextureManager manager;
	private final int width;
	private final int height;

	public BitmapTextureAtlas(TextureManager manager, int width, int height, TextureOptions options) {
		this.manager = manager;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void load() {
		manager.loadTexture(this);
	}
}
