/*
 * Hides the animated sprite when its animation finishes and sets the owning fighter's state to
 * Fighter.STATE_FINISHED; the start, frame and loop callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class HideAndResetListener implements AnimatedSprite.IAnimationListener {
	final Fighter owner;

	HideAndResetListener(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
        sprite.setVisible(false);
        this.owner.state = Fighter.STATE_FINISHED;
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
