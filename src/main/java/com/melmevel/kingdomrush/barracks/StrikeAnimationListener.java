/*
 * Applies one melee hit when the strike animation, started in the STATE_FIGHTING branch of
 * Soldier.onStart, runs to its end. It reads soldier.target at that moment rather than at the
 * start, so no damage is dealt if the target became null during the swing.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;

class StrikeAnimationListener implements AnimatedSprite.IAnimationListener {

    final Soldier soldier;

    StrikeAnimationListener(Soldier soldier) {
        this.soldier = soldier;
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int initialLoopCount) {

    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) {

    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoopCount, int initialLoopCount) {

    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        if (this.soldier.target != null) {
            // Uses the same range as projectiles: with attackRange 10, attackSpeed 20 and a random
            // 0.5, damage is 10 + 0.5 * 10 = 15, passed to takeArmoredDamage.
            float damage = (float) (this.soldier.attackRange + Math.random() * (this.soldier.attackSpeed - this.soldier.attackRange));
            this.soldier.target.takeArmoredDamage(damage);
        }
    }
}
