// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Takes its region's size. */
public class Sprite extends RectangularShape {
	private final ITextureRegion region;
	private boolean flipped;

	public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager buffers) {
		super(x, y, region.getWidth(), region.getHeight());
		this.region = region;
	}

	public ITextureRegion getTextureRegion() {
		return region;
	}

	public void setFlippedHorizontal(boolean flipped) {
		this.flipped = flipped;
	}
}
