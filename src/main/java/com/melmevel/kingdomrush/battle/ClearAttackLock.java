/*
 * Timer callback for the slot-0 ability path, fired after attackInterval. It clears paused so
 * onUpdate acts again, then unregisters its own handler.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearAttackLock implements ITimerCallback {
	final BarracksTower tower;

	ClearAttackLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.paused = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
