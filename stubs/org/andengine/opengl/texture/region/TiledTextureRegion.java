// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;

	/** One tile per region, in the given order; every region must belong to pTexture. */
	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions;
		for (int i = pTextureRegions.length - 1; i >= 0; i--) {
			if (pTextureRegions[i].getTexture() != pTexture) {
				throw new IllegalArgumentException("The TextureRegion at index: '" + i + "' has a different texture than the supplied one.");
			}
		}
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	/** The size of the current tile, which stays the first. */
	@Override
	public float getWidth() {
		return this.mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[0].getHeight();
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}
}
