/*
 * Registered with ClearSpecialLock on the basic-attack path. It clears only paused, while
 * ClearSpecialLock clears attackOnCooldown, and then it unregisters itself.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSpawnLock implements ITimerCallback {
	final BarracksTower tower;

	ClearSpawnLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.paused = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}

}
