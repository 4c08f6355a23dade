// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine.options;

public class AudioOptions {
	private boolean music;
	private boolean sound;

	public boolean needsMusic() {
		return music;
	}

	public AudioOptions setNeedsMusic(boolean music) {
		this.music = music;
		return this;
	}

	public boolean needsSound() {
		return sound;
	}

	public AudioOptions setNeedsSound(boolean sound) {
		this.sound = sound;
		return this;
	}
}
