/*
 * Fires after cooldowns[1] and clears slotLocked[1], so the slot-1 ability can be chosen again. It
 * then unregisters its own timer.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSlotOneLock implements ITimerCallback {
	final BarracksTower tower;

	ClearSlotOneLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.slotLocked[1] = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}

}
