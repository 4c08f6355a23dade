package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Applies the beam hit on frame 5 and chains it to nearby enemies.
 */
class SplashDamageListener implements IAnimationListener {
	final AttackAnimationListener attackListener;

	SplashDamageListener(AttackAnimationListener attackListener) {
		this.attackListener = attackListener;
	}

	public void onAnimationFinished(AnimatedSprite arg0) {
		arg0.setVisible(false);

	}

	public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
		if (arg1 == 5) {

			float damage = (float) (attackListener.tower.damageRange[0] + Math
					.random()
					* (attackListener.tower.damageRange[1] - attackListener.tower.damageRange[0]));
			if (attackListener.tower.target != null) {
				// Up to 3 + skillLevels[3] other enemies within 50 units of the target can be hit;
				// extras are ignored.
				Enemy chain[] = new Enemy[3 + attackListener.tower.skillLevels[3]];
				int count = 0;

				for (int i = 0; i < attackListener.tower.activity.enemies.size(); i++) {
					if (Math.sqrt(Math.pow(attackListener.tower.activity.enemies.get(i).y
							- attackListener.tower.target.y, 2)
							+ Math.pow(attackListener.tower.activity.enemies.get(i).x
									- attackListener.tower.target.x, 2)) < 50) {
						if (attackListener.tower.target != attackListener.tower.activity.enemies
								.get(i)) {
							if (count < chain.length) {
								chain[count] = attackListener.tower.activity.enemies
										.get(i);
								count++;
							}

						}
					}
				}
				attackListener.tower.target.takeArmoredDamage(damage);
				// chain the hit from the target through the nearby enemies
				for (int i = 0; i < chain.length; i++) {
					if (chain[i] != null) {
						if (i == 0) {
							// The first link deals full damage only at stoneNum 11 and 80%
							// otherwise. Each later link fires from the enemy before it in the
							// array.
							if (attackListener.tower.activity.gameInfo.stoneNum == 11)
								chain[i].shootAtEnemy(damage,
										attackListener.tower.target);
							else
								chain[i].shootAtEnemy(damage * 0.8f,
										attackListener.tower.target);
						} else {
							
							if (chain[i - 1] != null) {
								chain[i].shootAtEnemy(damage,
										chain[i - 1]);
							}
						}
					}
					

				}
			}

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
