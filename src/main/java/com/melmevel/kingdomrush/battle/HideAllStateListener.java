/*
 * When an animation finishes, hides the enemy's body, first walk, attack and death sprites and
 * puts the enemy into the stunned state; the other three callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class HideAllStateListener implements IAnimationListener {
	final Enemy e;
	
	HideAllStateListener(Enemy e) {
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
		e.bodySprite.setVisible(false);
        // Only index 0 of walkSprites is hidden; any other entries keep their visibility.
        e.walkSprites[0].setVisible(false);
        e.attackSprite.setVisible(false);
        e.deathSprite.setVisible(false);
        // The state changes only when the animation ends, not when it starts or loops.
        e.state = Enemy.STATE_STUNNED;
	}

}
