package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * When the slot 1 effect ends, stuns the target for 3 plus one per slot 1 point.
 */
class HitAnimationListener implements IAnimationListener {
    final Tower2 tower;

    HitAnimationListener(Tower2 tower) {
        this.tower = tower;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        if (this.tower.target != null) {
            // Stun length e.g. counters[1] of 2 gives 5.
            this.tower.target.stun(3 + 1 * this.tower.counters[1]);
        }

        this.tower.activity.sound.play(16);
        sprite.setVisible(false);
    }

    @Override
    public void onAnimationStarted(AnimatedSprite sprite, int loopCount) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite sprite, int oldFrame, int newFrame) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite sprite, int remainingLoops, int loopCount) {
    }
}
