/*
 * Lowers the second skill cooldown once per tick, never below zero. At zero it turns off
 * auto-reset and unregisters the timer, so GameTouchScene's press check for that button passes
 * again.
 */
package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SceneCooldownTimerTwo implements ITimerCallback {
	final GameTouchScene parent;
	SceneCooldownTimerTwo(GameTouchScene parent) {
		this.parent=parent;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		parent.activity.cooldowns[1] = Math.max(0, parent.activity.cooldowns[1] - 1);
		if (parent.activity.cooldowns[1] == 0) {
			pTimerHandler.setAutoReset(false);
			parent.activity.scene.unregisterUpdateHandler(pTimerHandler);
		}
	}
}
