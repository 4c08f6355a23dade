/*
 * Handles the frames of the slot-0 ability animation started by playRocketAnimation. Frame 6 shows
 * a muzzle flash that ProjectileEffectEndListener later hides. Frame 8 rolls damage within
 * damageRange and launches the rocket. When the animation finishes, the icon reappears and the
 * animation sprite is hidden.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Slot-0 ability: on frame 8 it launches a rocket whose strength takes skillLevels[0].
 */
class ProjectileAnimationListener implements IAnimationListener {
	final BarracksTower tower;

	ProjectileAnimationListener(BarracksTower parent) {
		tower = parent;

	}

	public void onAnimationFinished(AnimatedSprite arg0) {
		tower.sprite.setVisible(true);
		arg0.setVisible(false);
	}

	public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
		if (arg1 == 6 && tower.target != null) {
			tower.muzzleSprite.setVisible(true);
			tower.muzzleSprite.animate(80, false,
					new ProjectileEffectEndListener(this));
		}
		// The rocket starts 10 units above the icon top, like the arrow attacks, and is added to
		// the projectile list.
		if (arg1 == 8 && tower.target != null) {
			tower.activity.soundPlayer.playSound(29);
			float damage = (float) (tower.damageRange[0] + Math.random()
					* (tower.damageRange[1] - tower.damageRange[0]));
			Rocket rocket = new Rocket(tower.state, tower.x, tower.y
					- tower.sprite.getHeight() / 2 - 10, tower.target,
					tower.activity, damage, tower.skillLevels[0]);
			tower.activity.projectiles.add(rocket);
			// Attached two layers above the tower, so it draws over the arrows on layer + 1.
			tower.scene.getChildByIndex(tower.layer + 2).attachChild(rocket);
		}
	}

	public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {

	}

	public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

	}
}
