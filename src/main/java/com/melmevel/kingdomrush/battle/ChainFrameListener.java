/*
 * Drives the slot 0 animation started in onUpdate. On leaving frame 15 it plays sound 17 and, if a
 * target remains, spawns a chain sprite from the tower to that target; ChainFinishListener handles
 * the chain's end. Unlike the beam path there is no state check, and the sound plays even when the
 * target is gone.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ChainFrameListener implements IAnimationListener {
   final Tower2 tower;

   ChainFrameListener(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onAnimationFinished(AnimatedSprite sprite) {
      sprite.setVisible(false);
   }

   @Override
   public void onAnimationStarted(AnimatedSprite sprite, int loopCount) {
   }

   @Override
   public void onAnimationFrameChanged(AnimatedSprite sprite, int oldFrame, int newFrame) {
      if (oldFrame == 15) {
         this.tower.activity.soundPlayer.playSound(17);
         if (this.tower.target != null) {
            AnimatedSprite chain = new AnimatedSprite(
                    this.tower.x + 8,
                    this.tower.y - 27,
                    this.tower.activity.textures.chainAnimation,
                    this.tower.activity.getVertexBufferObjectManager()
            );
            this.tower.scene.getChildByIndex(this.tower.layer).attachChild(chain);
            chain.setRotationCenter(0, 0);
            // Same geometry as the beam: width is the distance from (x + 8, y - 27) to the target,
            // and rotation is its atan2 angle in degrees about the sprite's corner.
            chain.setWidth((float)Math.sqrt(Math.pow(this.tower.target.y - this.tower.y + 27, 2) + Math.pow(this.tower.target.x - this.tower.x - 8, 2)));
            chain.setRotation((float)(Math.atan2(
                    this.tower.target.y - this.tower.y + 27,
                    this.tower.target.x - this.tower.x - 8
            ) * 180 / Math.PI));
            chain.setVisible(true);
            chain.animate(80L, false, new ChainFinishListener(this));
         }
      }

   }

   @Override
   public void onAnimationLoopFinished(AnimatedSprite sprite, int remainingLoops, int loopCount) {
   }
}
