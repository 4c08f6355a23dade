// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	boolean contains(float sceneX, float sceneY);

	float[] sceneToLocal(float sceneX, float sceneY);

	boolean onAreaTouched(TouchEvent event, float x, float y);
}
