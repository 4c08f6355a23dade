package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears busy once the cooldown after a revival has passed, allowing the next one.
 */
class ReloadCallback implements ITimerCallback{

	final Tower tower;
	ReloadCallback(Tower tower)
	{
		this.tower = tower;
	}
	@Override
	public void onTimePassed(final TimerHandler pTimerHandler) {
		tower.busy = false;
	}

}
