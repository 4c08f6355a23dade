/*
 * Hides an animated sprite when its animation finishes, and ignores the start, loop and
 * frame-change callbacks.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class FrameHideListener implements IAnimationListener {
	final Enemy e;
	
	FrameHideListener(Enemy e) {
		this.e = e;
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
		// Acts on the sprite passed in, not on the held enemy, so one instance can serve any
		// sprite; the sprite stays attached to its parent.
		pAnimatedSprite.setVisible(false);
	}

}
