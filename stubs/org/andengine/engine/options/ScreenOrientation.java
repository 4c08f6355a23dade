// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
