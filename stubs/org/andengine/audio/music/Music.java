// Stand-in for the AndEngine engine (draws nothing, plays nothing; keeps state).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;
	private boolean mStopped;

	Music() {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/** MediaPlayer.start() on a stopped player is an invalid state: it stays silent. */
	public void play() {
		this.mPlaying = !this.mStopped;
	}

	public void stop() {
		this.mPlaying = false;
		this.mStopped = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
