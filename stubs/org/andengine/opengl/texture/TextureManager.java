// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> loaded = new HashSet<ITexture>();

	/** Nothing reaches a GPU: only tells whether the texture is new. */
	public boolean loadTexture(ITexture texture) {
		return loaded.add(texture);
	}
}
