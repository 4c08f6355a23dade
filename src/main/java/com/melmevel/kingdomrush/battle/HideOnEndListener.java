/*
 * Hides the animated sprite when its animation finishes, without detaching it or touching the
 * owning fighter; the start, frame and loop callbacks are empty.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class HideOnEndListener implements AnimatedSprite.IAnimationListener {
	final Fighter owner;

	HideOnEndListener(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
        sprite.setVisible(false);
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
