// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float seconds);

	void reset();
}
