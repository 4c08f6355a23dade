// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.text;

public enum AutoWrap {
	NONE
}
