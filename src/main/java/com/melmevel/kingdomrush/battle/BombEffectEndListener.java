/*
 * Hides the muzzle-flash sprite when its one-shot 80 ms animation ends; the other callbacks do
 * nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class BombEffectEndListener implements IAnimationListener {
	final BombAnimationListener bombListener;

	BombEffectEndListener(BombAnimationListener bombListener) {
		this.bombListener = bombListener;
	}

	/**
	 * A non-looping animation stops on its last frame, so without this the flash would stay
	 * visible until the next shot.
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
