// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private boolean playing;
	private boolean stopped;
	private boolean looping;

	Music() {
	}

	public boolean isPlaying() {
		return playing;
	}

	/** A stopped track cannot be started again: it stays silent, as on a device. */
	public void play() {
		playing = !stopped;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
		stopped = true;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}
}
