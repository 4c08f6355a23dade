package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Resets attackOnCooldown after attackInterval so the normal shot can fire again.
 */
class ClearCooldownCallback implements ITimerCallback {
    final TowerSite site;

    ClearCooldownCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        site.attackOnCooldown = false;
        site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
