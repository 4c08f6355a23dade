/*
 * Handles the end of the 200 ms-per-frame deathSprite animation created in Barracks.onStart; only
 * onAnimationFinished does anything.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ReleaseAnimationListener implements IAnimationListener {
    final Barracks barracks;

    ReleaseAnimationListener(Barracks barracks) {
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
        // engaged is cleared so target selection no longer treats this unit as fighting.
        barracks.engaged = false;
        // STATE_FINISHED is set only after the animation, so the unit stays in STATE_DYING while
        // it plays.
        barracks.state = Barracks.STATE_FINISHED;
    }
}
