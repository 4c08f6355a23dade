/*
 * Timer callback for the slot-1 ability path, fired after attackInterval. It clears paused so
 * onUpdate acts again, then unregisters its handler.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSkillLock implements ITimerCallback {
	final BarracksTower tower;

	ClearSkillLock(BarracksTower parent) {
		tower = parent;
	}

	public void onTimePassed(TimerHandler pTimerHandler) {
		tower.paused = false;
		tower.scene.unregisterUpdateHandler(pTimerHandler);
	}

}
