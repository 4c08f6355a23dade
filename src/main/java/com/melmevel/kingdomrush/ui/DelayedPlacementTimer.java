package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * A one-shot timer that drops the meteor of the given slot onto (x, y) when it fires, then
 * unregisters itself.
 */
class DelayedPlacementTimer implements ITimerCallback {
	private final float x;
	private final float y;
	private final int slot;
	final MainGameActivity activity;
	DelayedPlacementTimer(MainGameActivity activity, float x, float y, int slot) {
		this.activity=activity;
		this.x=x;
		this.y=y;
		this.slot=slot;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		activity.placeMeteor(x, y, slot);
		activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
