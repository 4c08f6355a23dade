/*
 * Runs when a chain sprite ends its single pass. It rolls fresh damage uniformly between
 * damageRange[0] and damageRange[1] at that moment, applies it to the tower's current target if
 * there is one, and retires the sprite.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ChainFinishListener implements IAnimationListener {
   final ChainFrameListener parent;

   ChainFinishListener(ChainFrameListener parent) {
      super();
      this.parent = parent;
   }

   @Override
   public void onAnimationFinished(AnimatedSprite sprite) {
      if (this.parent.tower.target != null) {
         float damage = (float)(this.parent.tower.damageRange[0] + Math.random() * (this.parent.tower.damageRange[1] - this.parent.tower.damageRange[0]));
         this.parent.tower.target.takeRawDamage(damage);
      }

      // Stopped, hidden and tagged "del" so the finished chain is not shown or animated again.
      sprite.stopAnimation();
      sprite.setVisible(false);
      sprite.setUserData("del");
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
