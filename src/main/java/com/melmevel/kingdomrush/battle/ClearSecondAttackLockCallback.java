/*
 * Timer callback that clears onCooldown[1], re-enabling ability 1 castDelays[1] seconds after it
 * fired, then removes its own handler from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSecondAttackLockCallback implements ITimerCallback {
    final TowerSite site;

    ClearSecondAttackLockCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.onCooldown[1] = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
