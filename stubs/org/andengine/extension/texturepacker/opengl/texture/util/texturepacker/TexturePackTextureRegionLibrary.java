// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {
	private final HashMap<Integer, TexturePackerTextureRegion> mIDMapping = new HashMap<Integer, TexturePackerTextureRegion>();

	TexturePackTextureRegionLibrary() {
	}

	void put(final TexturePackerTextureRegion pTexturePackerTextureRegion) {
		if (this.mIDMapping.containsKey(pTexturePackerTextureRegion.getID())) {
			throw new IllegalArgumentException("Collision with ID: '" + pTexturePackerTextureRegion.getID() + "'.");
		}
		this.mIDMapping.put(pTexturePackerTextureRegion.getID(), pTexturePackerTextureRegion);
	}

	/** The region with this id in the pack's XML, or null when there is none. */
	public TexturePackerTextureRegion get(final int pID) {
		return this.mIDMapping.get(pID);
	}
}
