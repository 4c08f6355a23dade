/*
 * Timer callback that clears onCooldown[3], re-enabling ability 3 castDelays[3] seconds after it
 * fired, then removes its own handler from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearThirdAttackLockCallback implements ITimerCallback {
    final TowerSite site;

    ClearThirdAttackLockCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.onCooldown[3] = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
