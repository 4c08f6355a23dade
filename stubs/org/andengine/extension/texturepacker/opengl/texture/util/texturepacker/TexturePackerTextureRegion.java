// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Keeps only the id, unlike AndEngine's, which also records rotation.
 */
public class TexturePackerTextureRegion extends TextureRegion {
	private final int id;

	TexturePackerTextureRegion(ITexture texture, int x, int y, int width, int height, int id) {
		super(texture, x, y, width, height);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
