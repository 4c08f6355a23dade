// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesManaged = new HashSet<ITexture>();

	/** Returns false when the texture was already loaded (nothing reaches a GPU here). */
	public boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesManaged.add(pTexture);
	}
}
