package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Ends the melee cooldown so the next STATE_FIGHTING frame may strike again; unregisters itself to
 * stay single-shot.
 */
class ClearBlockTimerCallback implements ITimerCallback {

    final Soldier soldier;

    ClearBlockTimerCallback(Soldier soldier) {
        this.soldier = soldier;
    }

    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        this.soldier.busy = false;
        this.soldier.activity.scene.unregisterUpdateHandler(timerHandler);
    }
}
