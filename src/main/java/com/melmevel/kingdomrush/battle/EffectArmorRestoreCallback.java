/*
 * Timer callback that EnemyEffect.apply schedules three seconds after an armor reduction. It adds
 * back the 1 armor point taken, marks the effect inactive and unregisters its handler from the
 * enemy's scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class EffectArmorRestoreCallback implements ITimerCallback {
    final EnemyEffect effect;
    private final Enemy target;

    EffectArmorRestoreCallback(EnemyEffect effect, Enemy target) {
        this.effect = effect;
        this.target = target;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        target.armor += 1;
        effect.active = false;
        target.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
