/*
 * Timer callback that re-enables ability 0 by clearing onCooldown[0]; TowerSite schedules it
 * castDelays[0] seconds after that ability fires.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearAttackLockCallback implements ITimerCallback {
    final TowerSite site;

    ClearAttackLockCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.onCooldown[0] = false;
        // Drops its own handler from the scene so it does not stay registered after firing.
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
