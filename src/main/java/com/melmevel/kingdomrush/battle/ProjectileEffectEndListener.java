/*
 * Hides the muzzle-flash sprite once the slot-0 ability's 80 ms flash ends. The other animation
 * callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ProjectileEffectEndListener implements IAnimationListener {
	final ProjectileAnimationListener projectileListener;

	ProjectileEffectEndListener(ProjectileAnimationListener projectileListener) {
		this.projectileListener = projectileListener;
	}

	/**
	 * The flash does not loop and would otherwise stay on its last frame; hiding it leaves it
	 * ready for the next shot.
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
