// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;
	private final int mWidth;
	private final int mHeight;

	public Texture(final TextureManager pTextureManager, final TextureOptions pTextureOptions, final int pWidth, final int pHeight) {
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
	}
}
