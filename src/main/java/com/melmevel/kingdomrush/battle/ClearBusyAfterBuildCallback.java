/*
 * Timer callback that clears TowerSite.paused once a normal shot's attackInterval has passed, then
 * unregisters its own handler so it runs once.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ClearBusyAfterBuildCallback implements ITimerCallback {
    final TowerSite site;

    ClearBusyAfterBuildCallback(TowerSite site) {
        this.site = site;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        site.paused = false;
        site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
