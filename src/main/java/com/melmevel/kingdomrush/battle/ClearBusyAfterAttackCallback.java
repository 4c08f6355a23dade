package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears paused attackInterval after ability 0, usually well before the ability itself unlocks.
 */
class ClearBusyAfterAttackCallback implements ITimerCallback {
    final TowerSite site;

    ClearBusyAfterAttackCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.paused = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
