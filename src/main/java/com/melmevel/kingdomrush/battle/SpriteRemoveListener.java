/*
 * On animation end, hides the sprite that finished and marks it with the user data "del", leaving
 * the other three animation callbacks empty.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class SpriteRemoveListener implements IAnimationListener {
	 final Enemy e;
	 
	SpriteRemoveListener(Enemy e) {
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
    	// The sprite remains attached to its parent; only its visibility and user data change
    	// here.
    	pAnimatedSprite.setUserData("del");
	}

}
