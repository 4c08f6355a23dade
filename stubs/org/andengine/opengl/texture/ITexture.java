// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
}
