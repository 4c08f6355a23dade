/*
 * Timer callback that clears the owning fighter's busy flag when it fires and unregisters its own
 * handler from the activity scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class FlagResetCallback implements ITimerCallback {
	final Fighter owner;

	FlagResetCallback(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
        this.owner.busy = false;
        this.owner.activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
