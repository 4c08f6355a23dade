package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * When the slot 1 effect ends, sends the target and nearby walking enemies back along the path.
 */
class HitAnimationListener implements IAnimationListener {
    final Tower2 tower;

    HitAnimationListener(Tower2 tower) {
        this.tower = tower;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        if (this.tower.target != null) {
            // Moves up to 3 + skillLevels[1] enemies, this one included, e.g. skillLevels[1] of 2 gives 5.
            this.tower.target.pushBackNearby(3 + 1 * this.tower.skillLevels[1]);
        }

        this.tower.activity.soundPlayer.playSound(16);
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
