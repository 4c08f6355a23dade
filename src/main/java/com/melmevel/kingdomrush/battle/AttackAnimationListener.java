/*
 * Runs the basic attack of BarracksTower, whose playAttackAnimation starts the animation with this
 * listener. Frame 6 shows the muzzle flash. Frame 8 rolls damage and then takes one of two paths:
 * below state 5 it fires an ArrowProjectile3, and at state 5 it aims a beam whose own listener,
 * SplashDamageListener, deals the hit. When the animation ends, the static tower icon comes back
 * and the animated sprite is hidden.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class AttackAnimationListener implements IAnimationListener {
	final BarracksTower tower;

	AttackAnimationListener(BarracksTower parent) {
		tower = parent;

	}

	public void onAnimationFinished(AnimatedSprite arg0) {
		tower.sprite.setVisible(true);
		arg0.setVisible(false);
	}

	public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
		// The flash only plays while a target is set and the state is below 5, so the state-5 beam
		// attack has no muzzle flash.
		if (arg1 == 6 && tower.target != null && tower.state < 5) {
			tower.muzzleSprite.setVisible(true);
			tower.muzzleSprite.animate(80, false, new ShotEffectEndListener(
					this));
		}
		if (arg1 == 8 && tower.target != null && tower.state < 5) {
			tower.activity.soundPlayer.playSound(29);
			// Damage is spread evenly between damageRange[0] and damageRange[1], for example 10 +
			// r*(20-10).
			float damage = (float) (tower.damageRange[0] + Math.random()
					* (tower.damageRange[1] - tower.damageRange[0]));
			// The arrow starts 10 units above the top edge of the tower icon. It is both attached
			// to the layer above the tower and added to the activity's projectile list.
			ArrowProjectile3 arrow = new ArrowProjectile3(tower.state,
					tower.x, tower.y
							- tower.sprite.getHeight() / 2 - 10, tower.target,
					tower.activity, damage);
			tower.activity.projectiles.add(arrow);
			tower.scene.getChildByIndex(tower.layer + 1)
					.attachChild(arrow);
		} else if (arg1 == 8 && tower.target != null && tower.state == 5) {
			// The bullet ring only spawns once skillLevels[2] has been bought.
			if (tower.skillLevels[2] != 0)
				tower.spawnBullets();
			tower.activity.soundPlayer.playSound(8);
			float damage = (float) (tower.damageRange[0] + Math.random()
					* (tower.damageRange[1] - tower.damageRange[0]));
			// The beam sprite is created on the first beam shot and reused afterwards. The
			// rotation centre (0, 15) pivots it at its left end, so it can swing toward the
			// target.
			if (tower.beamSprite == null) {
				tower.beamSprite = new AnimatedSprite(tower.x, tower.y
						- tower.sprite.getHeight() / 2,
						tower.activity.textures.beamAnimation,
						tower.activity.getVertexBufferObjectManager());
				tower.scene.getChildByIndex(tower.layer).attachChild(
						tower.beamSprite);
				tower.beamSprite.setRotationCenter(0, 15);
			}
			tower.beamSprite.setPosition(tower.x, tower.y
					- tower.sprite.getHeight() / 2);

			// Angle and length are measured from the top of the icon (tower.y minus half its
			// height), and the width is stretched to the distance. For example, a target 30 right
			// and 40 below that point gives a width of 50.
			double angle = Math.atan2(tower.target.y - tower.y
					+ tower.sprite.getHeight() / 2, tower.target.x - tower.x);
			double distance = Math.sqrt(Math.pow(tower.target.y - tower.y
					+ tower.sprite.getHeight() / 2, 2)
					+ Math.pow(tower.target.x - tower.x, 2));

			tower.beamSprite.setRotation((float) (angle * 180 / Math.PI));
			tower.beamSprite.setWidth((float) distance);
			tower.beamSprite.setVisible(true);
			tower.beamSprite.animate(80, false, new SplashDamageListener(this));

		}
	}

	public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {

	}

	public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

	}
}
