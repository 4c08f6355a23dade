/*
 * Makes an animated sprite invisible once its animation finishes; start, loop and frame-change
 * events are ignored.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class SpriteHideOnlyListener implements IAnimationListener {
	 final Enemy e;
	 
	SpriteHideOnlyListener(Enemy e) {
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
		// Acts on the sprite given to the callback, so the listener can be set on any sprite;
		// nothing is detached or tagged.
		pAnimatedSprite.setVisible(false);
	}

}
