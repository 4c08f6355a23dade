package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer handler that clears the fighter's busy flag after a skill
 */
class MoveResetTimer implements ITimerCallback {
    /**
     * The owning fighter instance
     */
    final Fighter owner;

    /**
     * Constructs a new callback bound to the specified fighter
     *
     * @param owner The fighter to reset after delay
     */
    MoveResetTimer(Fighter owner) {
        // Holds the soldier whose busy flag is cleared after the slot 2 arrow skill.
        this.owner = owner;
    }

    @Override
    public void onTimePassed(TimerHandler tz) {
        // Clears busy after the skill's attackInterval; the 10 second slot cooldown is tracked by
        // a separate timer.
        owner.busy = false;
        owner.activity.scene.unregisterUpdateHandler(tz);
    }
}
