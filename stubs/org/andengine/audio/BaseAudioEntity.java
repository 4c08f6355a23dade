// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private float volume = 1;

	public void setVolume(float volume) {
		this.volume = volume;
	}
}
