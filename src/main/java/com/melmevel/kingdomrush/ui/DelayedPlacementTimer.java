package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * A one-shot timer that drops meteor slot type onto (x, y) when it fires, then unregisters
 * itself.
 */
class DelayedPlacementTimer implements ITimerCallback {
	private final float x;
	private final float y;
	private final int type;
	final MainGameActivity activity;
	DelayedPlacementTimer(MainGameActivity activity, float x, float y, int type) {
		this.activity=activity;
		this.x=x;
		this.y=y;
		this.type=type;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		activity.placeMeteor(x, y, type);
		activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
