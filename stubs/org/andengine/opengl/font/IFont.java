// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	public ITexture getTexture();
}
