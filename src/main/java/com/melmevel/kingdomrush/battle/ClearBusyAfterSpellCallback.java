package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears paused 1 + attackInterval after a spell, so the tower waits for the strike to land.
 */
class ClearBusyAfterSpellCallback implements ITimerCallback {
    final TowerSite site;

    ClearBusyAfterSpellCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.paused = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
