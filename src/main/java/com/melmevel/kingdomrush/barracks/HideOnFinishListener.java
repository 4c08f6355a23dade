/*
 * Hides the sprite it is attached to once its animation ends. Soldier.die uses it on deathSprite,
 * which plays once at 100 ms per frame, so the death frames disappear after the last one instead
 * of staying on screen. The other callbacks are empty.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;

class HideOnFinishListener implements AnimatedSprite.IAnimationListener {

    final Soldier soldier;

    HideOnFinishListener(Soldier soldier) {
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
        animatedSprite.setVisible(false);
    }
}
