/*
 * Listener that waits for onAnimationFinished, then deals splash damage to the enemy passed at
 * construction, swaps back to the turret's idle sprite and plays a sound; its other callbacks do
 * nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Listener for the level-5 shrapnel strike: the splash damage lands on the stored target only
 * once the strike animation has fully played.
 */
class FreezeStrikeListener implements IAnimationListener {
    final RallyPointView turret;
    private final Enemy target;
    private final float damage;

    FreezeStrikeListener(RallyPointView turret, Enemy target, float damage) {
        this.turret = turret;
        this.target = target;
        this.damage = damage;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        // Uses the stored enemy, not the tower's current target, so the hit lands even if the
        // tower retargeted during the animation.
        target.splashDamage(damage);
        animatedSprite.setVisible(false);
        turret.idleSprites[0].setVisible(true);
        turret.tower.activity.soundPlayer.playSound(10);
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int i2) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {
    }
}
