package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears busy after the first cooldown so the new tower may revive soldiers.
 */
class CooldownCallback implements ITimerCallback{
	final Tower tower;
	
	CooldownCallback(Tower tower)
	{
		this.tower = tower;
	}
	@Override
	public void onTimePassed(final TimerHandler pTimerHandler) {
		tower.busy = false;
	}

}
