/*
 * Ends the cooldown Barracks.onStart starts before throwing at a flying target: once cooldown
 * seconds pass it clears busy, so onStart and updateTargets may act again, then drops its
 * non-repeating timer.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class CooldownExpiredA implements ITimerCallback {
    final Barracks barracks;

    CooldownExpiredA(Barracks barracks) {
        this.barracks = barracks;

    }

    public void onTimePassed(final TimerHandler pTimerHandler) {
        barracks.busy = false; // Reset cooldown
        barracks.activity.scene.unregisterUpdateHandler(pTimerHandler); // Remove the handler after it's done
    }
}
