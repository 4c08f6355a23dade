package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears busy after a normal melee strike so the next strike can start.
 */
class SkillResetTimer implements ITimerCallback {
    /**
     * The owning fighter instance
     */
    final Fighter owner;

    /**
     * Constructs a new callback bound to the specified fighter
     *
     * @param owner The fighter to reset after delay
     */
    SkillResetTimer(Fighter owner) {
        // Holds the soldier that performed the strike.
        this.owner = owner;
    }

    @Override
    public void onTimePassed(TimerHandler tz) {
        // Fires after one attackInterval, matching the length of the strike animation.
        owner.busy = false;
        owner.activity.scene.unregisterUpdateHandler(tz);
    }
}
