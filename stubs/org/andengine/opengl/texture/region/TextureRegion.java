// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** A rectangle of a texture; only its size is used. */
public class TextureRegion implements ITextureRegion {
	private final ITexture texture;
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public TextureRegion(ITexture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public ITexture getTexture() {
		return texture;
	}
}
