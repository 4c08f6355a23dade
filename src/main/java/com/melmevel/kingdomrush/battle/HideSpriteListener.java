/*
 * Ends an idle animation from ArcherTowerView.playIdleAnimation by hiding the finished sprite; the
 * other callbacks are empty.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class HideSpriteListener implements AnimatedSprite.IAnimationListener {
        final ArcherTowerView wizard;
        HideSpriteListener(ArcherTowerView wizard){
            this.wizard=wizard;
        }
        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

        }
        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

        }
        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }
        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            // Only the finished sprite is hidden; the base sprite stays as aimAndIdle left it.
            pAnimatedSprite.setVisible(false);
        }
    }
