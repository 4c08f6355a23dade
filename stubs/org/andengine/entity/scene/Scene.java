// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>();
	private Background background;

	public Scene() {
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/** An area may be registered more than once; each unregister takes one away. */
	public void registerTouchArea(ITouchArea area) {
		areas.add(area);
	}

	public boolean unregisterTouchArea(ITouchArea area) {
		return areas.remove(area);
	}

	/** Offers the touch to the areas under it, first registered first, until one takes it. */
	public boolean onSceneTouchEvent(TouchEvent event) {
		float x = event.getX();
		float y = event.getY();
		for (int i = 0; i < areas.size(); i++) {
			ITouchArea area = areas.get(i);
			if (area.contains(x, y)) {
				float[] local = area.sceneToLocal(x, y);
				if (area.onAreaTouched(event, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}
}
