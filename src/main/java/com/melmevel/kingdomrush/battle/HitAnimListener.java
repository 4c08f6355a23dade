/*
 * Serves SoldierUnit's attack animation: each time a swing finishes it deals a fixed 10.0 through
 * takeArmoredDamage to the unit's current target, or nothing when target is null. The other
 * callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class  HitAnimListener implements AnimatedSprite.IAnimationListener {
    final SoldierUnit owner;

    HitAnimListener(final SoldierUnit owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStarted( final AnimatedSprite sprite, final int index) {
    }

    @Override
    public void onAnimationLoopFinished( final AnimatedSprite sprite, final int a, final int b) {
    }

    @Override
    public void onAnimationFrameChanged( final AnimatedSprite sprite, final int a, final int b) {
    }

    @Override
    public void onAnimationFinished( final AnimatedSprite sprite) {
        if (this.owner.target != null) {
            this.owner.target.takeArmoredDamage(10.0f);
        }
    }
}
