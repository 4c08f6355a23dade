// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(EngineOptions options, int fps) {
		super(options, fps);
	}
}
