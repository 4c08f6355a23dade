// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;

public class TexturePack {
	private final ITexture texture;
	private final TexturePackTextureRegionLibrary regions;

	TexturePack(ITexture texture, TexturePackTextureRegionLibrary regions) {
		this.texture = texture;
		this.regions = regions;
	}

	public ITexture getTexture() {
		return texture;
	}

	public TexturePackTextureRegionLibrary getTexturePackTextureRegionLibrary() {
		return regions;
	}

	public void loadTexture() {
		texture.load();
	}
}
