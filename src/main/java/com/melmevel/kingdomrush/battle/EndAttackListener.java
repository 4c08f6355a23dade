/*
 * Ends an owner's attack animation: on finish it hides the sprite, clears the fighter's engaged
 * flag and sets its state to Fighter.STATE_FINISHED; the start, frame and loop callbacks do
 * nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class EndAttackListener
  implements AnimatedSprite.IAnimationListener
{
  EndAttackListener(Fighter o)
  {
    this.owner = o;
  }
  
  @Override
  public void onAnimationFinished(AnimatedSprite sprite)
  {
    // The sprite is only hidden, not detached from the scene.
    sprite.setVisible(false);
    // Clearing engaged stops TowerGroup.setPositions from touching this unit's target.
    this.owner.engaged = false;
    this.owner.state = Fighter.STATE_FINISHED;
  }
  
  @Override
  public void onAnimationFrameChanged(AnimatedSprite sprite, int oldIndex, int newIndex) {}
  
  @Override
  public void onAnimationLoopFinished(AnimatedSprite sprite, int loop, int totalLoops) {}
  
  @Override
  public void onAnimationStarted(AnimatedSprite sprite, int index) {}
  
  final Fighter owner;
}
