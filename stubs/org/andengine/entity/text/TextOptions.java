// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	public TextOptions(AutoWrap wrap, float wrapWidth, HorizontalAlign align, float leading) {
	}
}
