/*
 * Runs when a mage beam sprite finishes its single pass. It plays sound 15, deals the damage fixed
 * in playAttack to the tower's current target, adds magicNum-dependent effects, and then retires
 * the beam. The target is read at this moment, so a target changed since the beam was aimed takes
 * the hit instead, and a null target takes nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class BeamFinishListener implements IAnimationListener {
   final BeamFrameListener parent;

   private final float damage;

   BeamFinishListener(BeamFrameListener parent, float damage) {
      super();
      this.parent = parent;
       this.damage = damage;
   }

   @Override
   public void onAnimationFinished(AnimatedSprite sprite) {
       this.parent.tower.activity.soundPlayer.playSound(15);
      if (this.parent.tower.target != null) {
         this.parent.tower.target.takeRawDamage(this.damage);
         // magicNum 9 adds both effects; levels 2 to 8 add only effect 3.
         if (this.parent.tower.activity.gameInfo.magicNum == 9) {
            this.parent.tower.target.applyEffect(new EnemyEffect(4, 1));
            this.parent.tower.target.applyEffect(new EnemyEffect(3, 1));
         } else if (this.parent.tower.activity.gameInfo.magicNum >= 2) {
            this.parent.tower.target.applyEffect(new EnemyEffect(3, 1));
         }
      }

      // The beam is never reused: it is stopped, hidden and tagged "del" rather than detached
      // here.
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
