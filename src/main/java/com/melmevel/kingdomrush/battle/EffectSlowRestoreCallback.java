/*
 * Timer callback for the large slow. After level seconds (for example 2 s at level 2) it returns
 * the 10 speed that EnemyEffect.apply removed, marks the effect inactive and unregisters itself.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class EffectSlowRestoreCallback implements ITimerCallback {
    final EnemyEffect effect;
    private final Enemy target;

    EffectSlowRestoreCallback(EnemyEffect effect, Enemy target) {
        this.effect = effect;
        this.target = target;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.target.speed += 10;
        this.effect.active = false;
        this.target.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
