/*
 * Drives a damage-over-time effect. EnemyEffect.apply registers it on a non-repeating timer of
 * tickInterval seconds. Each run either deals one tick of damage and resets the timer, or ends the
 * effect by unregistering the handler and clearing active.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class EffectTickCallback implements ITimerCallback {
    final EnemyEffect effect;
    private final Enemy target;


    EffectTickCallback(EnemyEffect effect, Enemy target) {
        this.effect = effect;
        this.target = target;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // With duration 3 and tickInterval 1 the bound is 3. Runs with ticks at 0, 1 and 2 each
        // deal damage. The next run sees ticks == 3 and stops, so the effect ends one interval
        // after its last hit.
        if (this.effect.ticks < this.effect.duration / this.effect.tickInterval) {
            this.effect.ticks++;
            // The timer is reset only while the target is below STATE_FIGHTING; otherwise the effect
            // ends here.
            if (this.target.state < Enemy.STATE_FIGHTING) {
                this.target.takeArmoredDamage(EnemyEffect.damageOverTimeStats[this.effect.level - 1][2]);
                pTimerHandler.reset();
            } else {
                this.target.scene.unregisterUpdateHandler(pTimerHandler);
                this.effect.active = false;
            }
        } else if (this.effect.ticks == this.effect.duration / this.effect.tickInterval) {
            this.target.scene.unregisterUpdateHandler(pTimerHandler);
            this.effect.active = false;
        }
    }
}
