/*
 * Ends the basic attack's muzzle flash by hiding the sprite after its single 80 ms run. The other
 * callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ShotEffectEndListener implements IAnimationListener {
	final AttackAnimationListener attackListener;

	ShotEffectEndListener(AttackAnimationListener attackListener) {
		this.attackListener = attackListener;
	}

	/**
	 * Without this, the stopped flash would remain visible on its last frame.
	 */
	public void onAnimationFinished(AnimatedSprite arg0) {
		arg0.setVisible(false);
	}

	public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {

	}

	public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {

	}

	public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

	}

}
