/*
 * Counts the second skill cooldown down by one on each timer tick and unregisters the timer from
 * the activity's scene when the count reaches exactly zero.
 */
package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ActivityCooldownTimerTwo implements ITimerCallback {
	final MainGameActivity activity;
	ActivityCooldownTimerTwo(MainGameActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		activity.cooldowns[1] -= 1;
		if (activity.cooldowns[1] == 0) {
			activity.scene.unregisterUpdateHandler(pTimerHandler);
		}
	}
}
