// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
