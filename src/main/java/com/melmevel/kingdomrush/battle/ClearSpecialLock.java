package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that clears attackOnCooldown, allowing the next basic attack.
 */
class ClearSpecialLock implements ITimerCallback {
	final BarracksTower tower;

	ClearSpecialLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.attackOnCooldown = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}

}
