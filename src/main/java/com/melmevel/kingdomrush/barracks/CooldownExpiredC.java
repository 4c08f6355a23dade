package com.melmevel.kingdomrush.barracks;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Ends the cooldown started for one melee swing in STATE_FIGHTING.
 */
class CooldownExpiredC implements ITimerCallback {
    final Barracks barracks;

    CooldownExpiredC(Barracks barracks) {
        this.barracks = barracks;
    }

    public void onTimePassed(final TimerHandler pTimerHandler) {
        barracks.busy = false; // Reset cooldown
        // The handler is one-shot, so removing it here keeps the scene's handler list from growing
        // with every swing.
        barracks.activity.scene.unregisterUpdateHandler(pTimerHandler); // Remove the handler after it's done
    }
}
