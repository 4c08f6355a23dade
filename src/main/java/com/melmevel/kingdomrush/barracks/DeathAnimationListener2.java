/*
 * Runs when the 100 ms-per-frame deathSprite animation that playDeathAnimation starts comes to an
 * end; only onAnimationFinished does anything.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Finishes the death played from takeDamage; unlike the release listener it leaves engaged
 * unchanged.
 */
class DeathAnimationListener2 implements IAnimationListener {
    final Barracks barracks;

    DeathAnimationListener2(Barracks barracks) {
        this.barracks = barracks;

    }

    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
    }

    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
    }

    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
    }

    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // Hides deathSprite so its last frame does not stay on screen.
        pAnimatedSprite.setVisible(false);

        // Until this runs the unit stays in STATE_DYING, which makes takeDamage's state <
        // STATE_DYING check skip starting the death a second time.
        barracks.state = Barracks.STATE_FINISHED;
    }
}
