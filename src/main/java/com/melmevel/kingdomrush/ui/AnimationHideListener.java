/*
 * GameTouchScene passes this listener when it starts the non-looping flame animation at a rally
 * point, so both sprites vanish together once playback ends; the other three callbacks do nothing.
 */
package com.melmevel.kingdomrush.ui;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Hides the rally sprite and the animated sprite once the one-shot rally animation has finished.
 */
class AnimationHideListener implements AnimatedSprite.IAnimationListener {
	final GameTouchScene parent;
	AnimationHideListener(GameTouchScene parent) {
		this.parent=parent;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		// The rally sprite is reached through the owning scene's activity, which is why the
		// listener keeps the GameTouchScene it was built with.
		parent.activity.rallySprite.setVisible(false);
		pAnimatedSprite.setVisible(false);

	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount) {

	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
			int pOldFrameIndex, int pNewFrameIndex) {

	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
			int pRemainingLoopCount, int pInitialLoopCount) {

	}
}
