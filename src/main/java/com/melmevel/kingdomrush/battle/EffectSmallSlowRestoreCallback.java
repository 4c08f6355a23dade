/*
 * Timer callback for the small slow. Three seconds after EnemyEffect.apply subtracts 0.1 from
 * speed, it adds 0.1 back, marks the effect inactive and unregisters its handler.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class EffectSmallSlowRestoreCallback implements ITimerCallback {
    final EnemyEffect effect;
    private final Enemy target;

    EffectSmallSlowRestoreCallback(EnemyEffect effect, Enemy target) {
        this.effect = effect;
        this.target = target;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        target.speed += 0.1F;
        effect.active = false;
        target.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
