/*
 * Ends a one-shot animation that Soldier starts on deathSprite. When the animation finishes, it
 * hides the sprite, clears the soldier's engaged flag and sets its state to STATE_FINISHED. The
 * other three callbacks are empty, so only the end of the animation has any effect.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;

class AttackAnimationListener implements AnimatedSprite.IAnimationListener {

    final Soldier soldier;

    AttackAnimationListener(Soldier soldier) {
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
        // Clearing engaged lets the STATE_FIGHTING search pick a new target if the state changes
        // back.
        this.soldier.engaged = false;
        this.soldier.state = Soldier.STATE_FINISHED;
    }
}
