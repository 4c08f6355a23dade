package com.melmevel.kingdomrush.ui;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Hides the hint text and the animated sprite once the one-shot hint animation has finished.
 */
class AnimationHideListener implements AnimatedSprite.IAnimationListener {
	final GameTouchScene parent;
	AnimationHideListener(GameTouchScene parent) {
		this.parent=parent;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		parent.activity.hiddenSprite.setVisible(false);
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
