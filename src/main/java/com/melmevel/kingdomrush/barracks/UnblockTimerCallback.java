package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears busy after the projectile cooldown and removes its own handler so it fires only once.
 */
class UnblockTimerCallback implements ITimerCallback {

    final Soldier soldier;

    UnblockTimerCallback(Soldier soldier) {
        this.soldier = soldier;
    }

    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        this.soldier.busy = false;
        this.soldier.activity.scene.unregisterUpdateHandler(timerHandler);
    }
}
