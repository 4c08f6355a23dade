// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/** A box that turns around its middle and can be touched anywhere inside it, edges included. */
public abstract class RectangularShape extends Entity implements ITouchArea {
	private float width;
	private float height;

	public RectangularShape(float x, float y, float width, float height) {
		super(x, y, width / 2, height / 2);
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public boolean contains(float sceneX, float sceneY) {
		float[] local = sceneToLocal(sceneX, sceneY);
		return local[0] >= 0 && local[1] >= 0 && local[0] <= width && local[1] <= height;
	}

	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		return false;
	}
}
