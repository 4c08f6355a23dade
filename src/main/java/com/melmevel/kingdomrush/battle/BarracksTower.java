package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Tower with four upgrade levels; at level 4 it adds two cooldown-gated abilities (skillLevels[0],
 * skillLevels[1]) on top of its basic attack, and state 5 switches the basic attack to a chained
 * beam.
 */
public class BarracksTower extends TowerBase {
	public float[] cooldowns;
	public Projectile2[] bullets;
	public boolean[] slotLocked;
	public AnimatedSprite muzzleSprite, attackSprite, beamSprite;
	public TimerHandler[] timers;

	public BarracksTower(MainGameActivity activity, Scene scene, float x, float y,
			int index, int layer) {
		super(activity, scene, x, y, index, layer);
		slotLocked = new boolean[4];
		// Eight bullet slots, placed at 45-degree steps around the tower by spawnBullets.
		bullets = new Projectile2[8];
		cooldowns = new float[4];
		timers = new TimerHandler[4];
		state = 1;

		type = 4;
		sprite = new Sprite(x - activity.textures.towerRegions[2][0].getWidth() / 2,
				y - activity.textures.towerRegions[2][0].getHeight() / 2,
				activity.textures.towerRegions[2][0], activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer).attachChild(sprite);
		attackSprite = new AnimatedSprite(x - sprite.getWidth() / 2, y
				- sprite.getHeight() / 2, activity.textures.towerAnimations[2][0],
				activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer).attachChild(attackSprite);
		attackSprite.setVisible(false);
		// Upgrade level 2 or more adds 6 to the base range taken from towerStats.
		if (activity.gameInfo.stoneNum >= 2)
			range = towerStats[3][0][4] + 6;
		else
			range = towerStats[3][0][4];
		// damageRange holds the [min, max] damage; both ends take the same stat, scaled by 1.2
		// from upgrade level 1.
		if (activity.gameInfo.stoneNum >= 1) {
			damageRange[0] = towerStats[3][0][1] * 1.2f;
			damageRange[1] = towerStats[3][0][1] * 1.2f;
		} else {
			damageRange[0] = towerStats[3][0][1];
			damageRange[1] = towerStats[3][0][1];
		}
		for (int i = 0; i < 4; i++)
			slotLocked[i] = false;
		attackInterval = towerStats[3][0][3];

		muzzleSprite = new AnimatedSprite(x
				- activity.textures.effectAnimationP.getWidth() / 2,
				y - activity.textures.effectAnimationP.getHeight(),
				activity.textures.effectAnimationP, activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer + 1).attachChild(muzzleSprite);
		muzzleSprite.setVisible(false);
	}

	@Override
	public void setLevel(int event) {
		
		// State is 1-based and indexes towerStats with state - 1, so the event must lie in 1..the
		// number of stat rows or the lookups overrun.
		state = event;
		attackInterval = towerStats[3][state - 1][3];
		if (activity.gameInfo.stoneNum >= 2)
			range = towerStats[3][state - 1][4] + 6;
		else
			range = towerStats[3][state - 1][4];
		if (activity.gameInfo.stoneNum >= 1) {
			damageRange[0] = towerStats[3][state - 1][1] * 1.2f;
			damageRange[1] = towerStats[3][state - 1][1] * 1.2f;
		} else {
			damageRange[0] = towerStats[3][state - 1][1];
			damageRange[1] = towerStats[3][state - 1][1];
		}
	

		// Slots 0 and 2 share one cooldown stat and slots 1 and 3 share the other; only slots 0
		// and 1 are read in onUpdate.
		cooldowns[0] = towerStats[3][state - 1][5];
		cooldowns[1] = towerStats[3][state - 1][6];
		cooldowns[2] = towerStats[3][state - 1][5];
		cooldowns[3] = towerStats[3][state - 1][6];

		for (int i = 0; i < 4; i++)
			slotLocked[i] = false;
		// The old icon and animation are hidden and tagged "del" instead of being detached here,
		// so whatever sweeps that tag removes them later.
		if (sprite != null) {
			sprite.setVisible(false);
			sprite.setUserData("del");
			attackSprite.setVisible(false);
			attackSprite.setUserData("del");
		}
		sprite = new TowerIcon(activity.textures.towerRegions[2][state - 1], x, y, index,
				this, activity);
		scene.getChildByIndex(layer).attachChild(sprite);
		attackSprite = new AnimatedSprite(x - sprite.getWidth() / 2, y
				- sprite.getHeight() / 2, activity.textures.towerAnimations[2][state - 1],
				activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer).attachChild(attackSprite);
		attackSprite.setVisible(false);
	}

	@Override
	public void onSelect(int id) {

	}

	@Override
	public void onAction(int id, int cost) {
		if (index == id) {
			for (int i = 0; i < activity.towers.length; i++) {
				scene.unregisterTouchArea(activity.buildButtons[i]);
			}
			if (activity.buildMenu == null)
				activity.buildMenu = new TowerBuildMenu(activity, scene, activity.textures, this, layer);
			else
				activity.buildMenu.updateSite(this);
			
			
		} else {
			if (activity.buildMenu != null) {
				activity.buildMenu.setMenuVisible(false);
				activity.buildMenu.clearTouchAreas();
				for (int i = 0; i < activity.towers.length; i++)
					scene.registerTouchArea(activity.buildButtons[i]);
			
				
			}
			// Selling refunds 60% of this level's cost, for example 0.6 * 100 = 60 gold.
			if (id == 51) { // Sell
				
				activity.gold += towerStats[type - 1][state - 1][0] * 0.6f;
				replaceWithBuild();
			}else if (id == 50) { // Level up
				activity.gold -= cost;
				setLevel(state + 1);
			} else if (id == towerIds[3][1]) { // Level up
				activity.gold -= cost;
				setLevel(state + 1);
			} else if (id == towerIds[3][2]) { // Level up
				activity.gold -= cost;
				setLevel(state + 2);
			} else if (id == skillIds[3][0]) {
				activity.gold -= cost;
				skillLevels[0]++;
			} else if (id == skillIds[3][1]) {
				activity.gold -= cost;
				skillLevels[1]++;
			} else if (id == skillIds[3][2]) {
				activity.gold -= cost;
				skillLevels[2]++;
			} else if (id == skillIds[3][3]) {
				activity.gold -= cost;
				skillLevels[3]++;
			}
			
		}
	}
	

	

	@Override
	public void findTarget(ArrayList enemies) {
		
		// A target that is still alive and within range is kept, so the tower does not switch
		// between enemies on every update.
		if (target != null) {
			// keep the current target while it is alive and in range
			if (target.health > 0
					&& Math.sqrt(Math.pow(x - target.x, 2)
							+ Math.pow(y - target.y, 2)) <= range) {
				return;
			} else {
				target = null;
			}
		}
		// Flying enemies are skipped. The loop does not stop at the first match, so the last
		// living enemy in range becomes the target.
		for (int i = 0; i < enemies.size(); i++) {
			if (((Enemy) enemies.get(i)).flying)
				continue;
			if (((Enemy) enemies.get(i)).health != 0
					&& Math.sqrt(Math.pow(x - ((Enemy) enemies.get(i)).x, 2)
							+ Math.pow(y - ((Enemy) enemies.get(i)).y, 2)) <= range) {
				target = (Enemy) enemies.get(i);
				continue;
			}
		}
		// When the list is empty the loop assigns nothing, and this clears the target.
		if (enemies.size() == 0)
			target = null;

	}

	public void playRocketAnimation() {
		sprite.setVisible(false);
		attackSprite.setVisible(true);

		ProjectileAnimationListener listener = new ProjectileAnimationListener(this);
		// Each frame lasts attackInterval / frameCount, so the whole animation takes one attack
		// interval. For example, 1.5 s over 10 frames gives 150 ms per frame.
		attackSprite.animate((long) (attackInterval * 1000
				/ attackSprite.getTileCount()), false, listener);
	}

	public void playArrowAnimation() {
		sprite.setVisible(false);
		attackSprite.setVisible(true);

		BombAnimationListener listener = new BombAnimationListener(this);
		attackSprite.animate((long) (attackInterval * 1000
				/ attackSprite.getTileCount()), false, listener);
	}

	public void playAttackAnimation(AnimatedSprite s) {
		s.setVisible(true);

		AttackAnimationListener listener = new AttackAnimationListener(this);
		s.animate((long) (attackInterval * 1000 / s.getTileCount()), false, listener);
	}

	

	@Override
	public void onUpdate() {
		if (!paused) {
			// Only enemies with state below 4 can be attacked.
			if (target != null && target.state < Enemy.STATE_DEAD
					&& Math.sqrt(Math.pow(x - target.x, 2) + Math.pow(y - target.y, 2)) <= range) {
				// The abilities are tried in order (slot 0, then slot 1, then the basic attack),
				// and each path sets paused until a timer clears it after attackInterval.
				if (!slotLocked[0] && skillLevels[0] != 0
						&& state == 4) {
					slotLocked[0] = true;
					paused = true;
					// Two timers run: the short one unpauses the tower and the longer cooldown one
					// unlocks the slot.
					scene.registerUpdateHandler(new TimerHandler(
							attackInterval, false, new ClearAttackLock(this)));
					scene.registerUpdateHandler(new TimerHandler(
							cooldowns[0], false, new ClearSlotZeroLock(this)));
					playRocketAnimation();
				} else if (!slotLocked[1] && skillLevels[1] != 0
						&& state == 4) {
					slotLocked[1] = true;
					paused = true;
					scene.registerUpdateHandler(new TimerHandler(
							attackInterval, false, new ClearSkillLock(this)));
					scene.registerUpdateHandler(new TimerHandler(
							cooldowns[1], false, new ClearSlotOneLock(this)));
					playArrowAnimation();
				} else if (!attackOnCooldown) {
					attackOnCooldown = true;
					paused = true;
					scene.registerUpdateHandler(new TimerHandler(
							attackInterval, false, new ClearSpawnLock(this)));
					scene.registerUpdateHandler(new TimerHandler(
							attackInterval, false, new ClearSpecialLock(this)));
					sprite.setVisible(false);
					playAttackAnimation(attackSprite);

				}

			}
		}
	}

	@Override
	public void removeSprites() {
		scene.getChildByIndex(layer).detachChild(sprite);
		if (attackSprite != null) {
			if (attackSprite.isAnimationRunning())
				attackSprite.stopAnimation();
			scene.getChildByIndex(layer).detachChild(attackSprite);
		}
		if (beamSprite != null) {
			if (beamSprite.isAnimationRunning())
				beamSprite.stopAnimation();
			scene.getChildByIndex(layer).detachChild(beamSprite);
		}
		if (muzzleSprite != null) {
			if (muzzleSprite.isAnimationRunning())
				muzzleSprite.stopAnimation();
			scene.getChildByIndex(layer + 1).detachChild(muzzleSprite);
		}
		// Bullets are only marked here and are deleted elsewhere.
		for (int i = 0; i < 8; i++) {
			if (bullets[i] != null)
				bullets[i].markForDeletion();
		}
	}

	public void spawnBullets() {

		// On the first call all eight bullets are created. Later calls reposition and show the
		// existing ones.
		if (bullets[0] == null) {
			for (int i = 0; i < 8; i++) {
				// Each bullet starts 30 units out along angle i*45° and gets a second point 70
				// units out; x is shifted left by 15.
				bullets[i] = new Projectile2(
						(float) (x - 15 + 30 * Math.cos(i * Math.PI / 4)),
						(float) (y + 30 * Math.sin(i * Math.PI / 4)),
						(float) (x - 15 + 70 * Math.cos(i * Math.PI / 4)),
						(float) (y + 70 * Math.sin(i * Math.PI / 4)), activity);
				activity.scene.getChildByIndex(3).attachChild(bullets[i]);
				bullets[i].animate(100, true);
				activity.effects.add(bullets[i]);

			}
		} else {
			for (int i = 0; i < 8; i++) {
				if (bullets[i] != null) {
					bullets[i].setCurrentPosition(
							(float) (x - 15 + 30 * Math.cos(i * Math.PI / 4)),
							(float) (y + 30 * Math.sin(i * Math.PI / 4)));
					bullets[i].animate(100, true);
					bullets[i].setVisible(true);
				}
			}
		}
		// damage every enemy within 80 units of the tower
		for (int i = 0; i < activity.enemies.size(); i++) {
			if (activity.enemies.get(i) != null) {
				// Squared distance is compared with 6400 = 80^2, so no square root is needed.
				// Damage is skillLevels[2]*5 plus a random 0 to 10.
				if (Math.pow(activity.enemies.get(i).y - y, 2)
						+ Math.pow(activity.enemies.get(i).x - x, 2) <= 6400) {
					activity.enemies.get(i).takeArmoredDamage(
							(float) (skillLevels[2] * 5 + Math.random() * 10f));
				}
			}
		}
	}
}
