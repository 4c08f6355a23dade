package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer handler that ends the cooldown of skill slot 2
 */
class SkillSlotResetTimer implements ITimerCallback {
    /**
     * The owning fighter instance
     */
    final Fighter owner;

    /**
     * Constructs a new callback bound to the specified fighter
     *
     * @param owner The fighter to reset after delay
     */
    SkillSlotResetTimer(Fighter owner) {
        // Holds the soldier whose slot 2 cooldown flag is cleared.
        this.owner = owner;
    }

    @Override
    public void onTimePassed(TimerHandler tz) {
        // Runs 10 s after the arrow skill, after which the skill can fire again; it then
        // unregisters its one-shot handler.
        owner.cooldownFlags[2] = false;
        owner.activity.scene.unregisterUpdateHandler(tz);
    }
}
