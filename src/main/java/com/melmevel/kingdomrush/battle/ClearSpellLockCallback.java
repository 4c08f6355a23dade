/*
 * Timer callback that clears onCooldown[2], re-enabling the spell castDelays[2] seconds after it
 * was cast, then removes its own handler from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearSpellLockCallback implements ITimerCallback {
    final TowerSite site;

    ClearSpellLockCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.onCooldown[2] = false;
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
