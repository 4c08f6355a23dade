// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.font;

public interface IFont {
}
