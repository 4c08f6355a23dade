// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Calls back once the time has passed. A repeating timer then starts over, and calls back as often as the time fits
 * into one update; a one-shot timer waits for reset().
 */
public class TimerHandler implements IUpdateHandler {
	private final float seconds;
	private final ITimerCallback callback;
	private boolean repeat;
	private float elapsed;
	private boolean fired;

	public TimerHandler(float seconds, boolean repeat, ITimerCallback callback) {
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	public void setAutoReset(boolean repeat) {
		this.repeat = repeat;
	}

	@Override
	public void onUpdate(float seconds) {
		if (repeat) {
			if (this.seconds <= 0) {
				// A timer of no length calls back once an update rather than without end.
				elapsed = 0;
				callback.onTimePassed(this);
				return;
			}
			elapsed += seconds;
			while (elapsed >= this.seconds) {
				elapsed -= this.seconds;
				callback.onTimePassed(this);
			}
		} else if (!fired) {
			elapsed += seconds;
			if (elapsed >= this.seconds) {
				fired = true;
				callback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		fired = false;
	}
}
