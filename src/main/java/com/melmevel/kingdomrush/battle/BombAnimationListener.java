/*
 * Handles the frames of the slot-1 ability animation started by playArrowAnimation. Frame 6 shows
 * a muzzle flash that BombEffectEndListener hides, and frame 8 fires an ArrowProjectile with
 * rolled damage. Finishing the animation restores the tower icon.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class BombAnimationListener implements IAnimationListener {
	final BarracksTower tower;

	BombAnimationListener(BarracksTower parent) {
		tower = parent;
	}

	public void onAnimationFinished(AnimatedSprite arg0) {
		tower.sprite.setVisible(true);
		arg0.setVisible(false);
	}

	public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
		if (arg1 == 6 && tower.target != null) {
			tower.muzzleSprite.setVisible(true);
			tower.muzzleSprite.animate(80, false, new BombEffectEndListener(
					this));
		}
		// Unlike the basic attack, neither frame checks the tower state. The arrow starts 10 units
		// above the icon top and goes on layer + 1 and into the projectile list.
		if (arg1 == 8 && tower.target != null) {
			tower.activity.soundPlayer.playSound(29);
			float damage = (float) (tower.damageRange[0] + Math.random()
					* (tower.damageRange[1] - tower.damageRange[0]));
			ArrowProjectile arrow = new ArrowProjectile(tower.state, tower.x,
					tower.y - tower.sprite.getHeight() / 2 - 10,
					tower.activity, tower.target, damage);
			tower.scene.getChildByIndex(tower.layer + 1).attachChild(arrow);
			tower.activity.projectiles.add(arrow);
		}
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount, int pLoopCount) {

	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount) {

	}

}
