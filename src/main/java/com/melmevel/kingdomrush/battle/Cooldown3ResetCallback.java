/*
 * Timer callback that clears the owning fighter's cooldown flag 3 when it fires and unregisters
 * its own handler from the activity scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class Cooldown3ResetCallback implements ITimerCallback {
	final Fighter owner;

	Cooldown3ResetCallback(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
        this.owner.cooldownFlags[3] = false;
        this.owner.activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
