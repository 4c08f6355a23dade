package com.melmevel.kingdomrush.battle;

/**
 * The rectangle a SpriteButton's up image covers.
 */
public class BoundingBox {
	public float left;
	public float top;
	public float right;
	public float bottom;

	/**
	 * The arguments follow the field order: left, top, right, bottom.
	 */
	public BoundingBox(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
