package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class RandomDelayListener implements IAnimationListener {
	final Enemy e;
	
	RandomDelayListener(Enemy e) {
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

	/**
	 * Deals damage in [minDamage, maxDamage) each time the animation finishes, and does
	 * nothing while there is no target.
	 */
	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		if (e.target != null) {
			// For example, minDamage 2 and maxDamage 6 give damage between 2 and 6. If the
			// two fields are reversed, the range flips.
			float damage = (float) (e.minDamage + Math.random()*(e.maxDamage -
								e.minDamage));
			e.target.takeDamage(damage);
		}
	}

}
