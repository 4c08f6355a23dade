/*
 * One-shot timer that lands a delayed strike. TowerSite registers it one second after showing the
 * target's shadow. When it fires, the left turret shoots the stored enemy with the stored damage,
 * the right turret attacks it from the front, and the handler removes itself.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SpellStrikeCallback implements ITimerCallback {
    final TowerSite site;
    private final Enemy target;
    private final float damage;

    SpellStrikeCallback(TowerSite site, Enemy target, float damage) {
        this.site = site;
        this.target = target;
        this.damage = damage;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        this.site.leftTurret.shootAtEnemy(this.target, this.damage);
        this.site.rightTurret.attackFromFront(this.target);
        this.site.scene.unregisterUpdateHandler(pTimerHandler);
    }
}
