// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

// Logs nothing.
public class FPSLogger implements IUpdateHandler {
	@Override
	public void onUpdate(float seconds) {
	}

	@Override
	public void reset() {
	}
}
