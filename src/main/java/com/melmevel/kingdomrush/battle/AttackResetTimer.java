package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer handler to reset attack state after cooldown
 */
class AttackResetTimer implements ITimerCallback {
    /**
     * The owning fighter instance
     */
    final Fighter owner;

    /**
     * Constructs a new callback bound to the specified fighter
     *
     * @param owner The fighter to reset after delay
     */
    AttackResetTimer(Fighter owner) {
        // Holds the soldier whose busy flag is cleared when the timer fires.
        this.owner = owner;
    }

    @Override
    public void onTimePassed(TimerHandler tz) {
        // Frees the soldier for the next action after one attackInterval. The handler is one-shot,
        // so it also unregisters itself.
        owner.busy = false;
        owner.activity.scene.unregisterUpdateHandler(tz);
    }
}
