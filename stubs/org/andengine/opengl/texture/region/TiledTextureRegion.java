// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** One tile per region, in the order given; all must lie on the same texture. Its size is the first tile's. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture texture;
	private final ITextureRegion[] tiles;

	public TiledTextureRegion(ITexture texture, ITextureRegion... tiles) {
		for (int i = tiles.length - 1; i >= 0; i--) {
			if (tiles[i].getTexture() != texture) {
				throw new IllegalArgumentException("tile " + i + " lies on another texture");
			}
		}
		this.texture = texture;
		this.tiles = tiles;
	}

	public int getTileCount() {
		return tiles.length;
	}

	/**
	 * Always tile 0, unlike AndEngine, which uses the current tile.
	 */
	public float getWidth() {
		return tiles[0].getWidth();
	}

	public float getHeight() {
		return tiles[0].getHeight();
	}

	public ITexture getTexture() {
		return texture;
	}
}
