/*
 * Hides an animated sprite when its animation finishes and tags it with the user data "del"; the
 * start, loop and frame-change callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class SpriteDeleteListener implements IAnimationListener {
	 final Enemy e;
	 
	SpriteDeleteListener(Enemy e) {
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
		pAnimatedSprite.setVisible(false);
    	// The tag replaces any user data the sprite held before; the sprite is not detached here.
    	pAnimatedSprite.setUserData("del");
	}

}
