/*
 * Fires after cooldowns[0] and clears slotLocked[0], so the slot-0 ability can be chosen again. It
 * then unregisters its own timer.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSlotZeroLock implements ITimerCallback {
	final BarracksTower tower;

	ClearSlotZeroLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.slotLocked[0] = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}

}
