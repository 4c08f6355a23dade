/*
 * Ends the cooldown Barracks.onStart starts before throwing at a ranged target: when the timer
 * fires it clears busy, letting onStart and updateTargets act again, and removes the non-repeating
 * timer from the scene.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class CooldownExpiredB implements ITimerCallback {
    final Barracks barracks;

    CooldownExpiredB(Barracks barracks) {
        this.barracks = barracks;

    }

    public void onTimePassed(final TimerHandler pTimerHandler) {
        barracks.busy = false; // Reset cooldown
        barracks.activity.scene.unregisterUpdateHandler(pTimerHandler); // Remove the handler after it's done
    }
}
