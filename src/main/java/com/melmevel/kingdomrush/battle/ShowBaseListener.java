/*
 * Swaps a finished animation for an idle still: when the animation ends, the animated sprite is
 * hidden and the view's first idle sprite is shown. The other callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ShowBaseListener implements IAnimationListener {
	final RallyPointView view;
	
	ShowBaseListener(RallyPointView view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
			int pRemainingLoopCount, int pInitialLoopCount) {
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
			int pOldFrameIndex, int pNewFrameIndex) {
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		pAnimatedSprite.setVisible(false);
   		// Only index 0 of idleSprites is shown, so the array must hold at least one sprite.
   		view.idleSprites[0].setVisible(true);
	}
}
