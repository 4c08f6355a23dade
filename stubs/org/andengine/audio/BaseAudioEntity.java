// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private float mVolume = 1.0f;

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
