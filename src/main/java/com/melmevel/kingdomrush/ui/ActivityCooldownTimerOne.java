/*
 * Counts the first skill cooldown down by one on each timer tick and unregisters the timer from
 * the activity's scene when the count reaches exactly zero.
 */
package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ActivityCooldownTimerOne implements ITimerCallback {
	final MainGameActivity activity;
	ActivityCooldownTimerOne(MainGameActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		activity.cooldowns[0] -= 1;
		if (activity.cooldowns[0] == 0) {
			activity.scene.unregisterUpdateHandler(pTimerHandler);
		}
	}
}
