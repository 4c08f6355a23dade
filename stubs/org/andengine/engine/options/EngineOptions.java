// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final Camera camera;
	private final AudioOptions audio = new AudioOptions();

	/**
	 * Only the camera is kept; AndEngine keeps all four arguments.
	 */
	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy policy, Camera camera) {
		this.camera = camera;
	}

	public AudioOptions getAudioOptions() {
		return audio;
	}

	public Camera getCamera() {
		return camera;
	}
}
