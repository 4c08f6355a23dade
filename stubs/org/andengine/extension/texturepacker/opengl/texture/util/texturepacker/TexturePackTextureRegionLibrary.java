// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

/** The regions of a pack by the id its XML gives them. */
public class TexturePackTextureRegionLibrary {
	private final HashMap<Integer, TexturePackerTextureRegion> regions = new HashMap<Integer, TexturePackerTextureRegion>();

	TexturePackTextureRegionLibrary() {
	}

	void put(TexturePackerTextureRegion region) {
		if (regions.containsKey(region.getID())) {
			throw new IllegalArgumentException("two regions have the id " + region.getID());
		}
		regions.put(region.getID(), region);
	}

	/** null when the pack has no region with this id. */
	public TexturePackerTextureRegion get(int id) {
		return regions.get(id);
	}
}
