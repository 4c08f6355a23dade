// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.util.color;

public class Color {
	public static final Color BLUE = new Color(0, 0, 1, 1);

	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;

	public Color(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
