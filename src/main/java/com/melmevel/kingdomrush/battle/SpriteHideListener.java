/*
 * Hides whichever animated sprite reports that its animation has finished, and does nothing on
 * start, loop or frame-change events.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class SpriteHideListener implements IAnimationListener {
	 final Enemy e;
	 
	SpriteHideListener(Enemy e) {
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
		// The sprite stays attached to its parent and its user data is untouched, unlike the
		// listeners that also tag it with "del".
		pAnimatedSprite.setVisible(false);
	}

}
