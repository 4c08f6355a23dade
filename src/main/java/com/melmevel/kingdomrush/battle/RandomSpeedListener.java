package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class RandomSpeedListener implements IAnimationListener {
	final Enemy e;
	
	RandomSpeedListener(Enemy e) {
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
	 * When an attack animation ends, deals damage drawn uniformly between minDamage and
	 * maxDamage to the current target.
	 */
	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		if (e.target != null) {
			// If the target is already dying, no damage is dealt and this enemy is set to
			// STATE_DEAD.
			if (e.target.state != EnemyBase.STATE_DYING) {
				float damage = (float) (e.minDamage + (e.maxDamage -
								e.minDamage)*Math.random());
				e.target.takeDamage(damage);
				// A target whose skillPoints is 9 passes the same amount on as armored damage to its
				// own target, if it has one.
				if (e.target.skillPoints == 9) {
					if (e.target.target != null) {
						e.target.target.takeArmoredDamage(damage);
					}
				}
			} else {
				e.state = Enemy.STATE_DEAD;
			}
		}
	}

}
