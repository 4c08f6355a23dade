/*
 * Timer callback that runs once: it clears the site's busy flag and removes its own handler from
 * the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears paused attackInterval after ability 1 so normal shots can resume.
 */
class ClearBusyAfterSecondAttackCallback implements ITimerCallback {
    final TowerSite site;

    ClearBusyAfterSecondAttackCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // Clearing paused lets onUpdate choose its next action, while onCooldown[1] stays set
        // until its own lock timer fires.
        this.site.paused = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
