package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears busy after the flying-target cooldown and unregisters itself so the timer does not
 * repeat.
 */
class ReleaseTimerCallback implements ITimerCallback {

    final Soldier soldier;

    ReleaseTimerCallback(Soldier soldier) {
        this.soldier = soldier;
    }

    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        this.soldier.busy = false;
        this.soldier.activity.scene.unregisterUpdateHandler(timerHandler);
    }
}
