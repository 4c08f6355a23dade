/*
 * Timer callback that clears TowerSite.paused after the fixed three-second window onUpdate sets
 * for ability 3, then unregisters itself.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearBusyAfterThirdAttackCallback implements ITimerCallback {
    final TowerSite site;

    ClearBusyAfterThirdAttackCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.paused = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
