/*
 * Timer callback that clears the owning fighter's cooldown flag 5 when it fires and unregisters
 * its own handler from the activity scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class Cooldown5Callback implements ITimerCallback {
	final Fighter owner;

	Cooldown5Callback(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
        this.owner.cooldownFlags[5] = false;
        this.owner.activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
