/*
 * Applies a randomly rolled armored hit to the owner's target when an animation finishes; nothing
 * happens when there is no target.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class RandomDelayListener2 implements AnimatedSprite.IAnimationListener {
	final Fighter owner;

	RandomDelayListener2(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
        if (this.owner.target != null)
        {
          // Uniform between the owner's attackRange and attackSpeed fields, e.g. values of 10 and
          // 20 give 10 up to just under 20.
          float dmg = (float)(this.owner.attackRange + Math.random() * (this.owner.attackSpeed - this.owner.attackRange));
          this.owner.target.takeArmoredDamage(dmg);
        }
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite sprite, int oldIndex, int newIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite sprite, int loop, int totalLoops) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite sprite, int index) {
	}
}
