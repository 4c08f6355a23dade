/*
 * Places a tower on a scene layer with a static sprite and a build animation, and manages the
 * squad of fighters it owns. When the build animation ends, ShotAnimationListener calls
 * spawnSquad, which sends the squad toward the nearest waypoint in range. A busy flag, cleared by
 * CooldownCallback and ReloadCallback timers, limits reviveUnit to one revival per cooldown.
 * onAction handles menu actions: opening the build menu, dragging the marker, selling, upgrading
 * through setLevel and buying skills applied to the squad.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Represents a single tower on the game field
 */
public class Tower extends TowerBase {
	/**
	 * Cooldown and range values are read from towerStats columns 7 and 6 for the current level.
	 */
	public float cooldown; // the time before the tower can revive a soldier again
	/**
	 * Delay and trigger slots for six timed effects; the constructor fills all six from towerStats
	 * columns 8 to 10 twice, while setLevel rewrites only the first two.
	 */
	public float[] delays = new float[6];
	public boolean[] triggered = new boolean[6];
	public TimerHandler[] timers = new TimerHandler[6];

	public float[] offsets = new float[2];
	public AnimatedSprite animSprite; // sprite holding the animation frames

	public TowerGroup squad;
	public boolean busy;

	public Tower(MainGameActivity host, final Scene s, float x, float y,
			int index, int layer, int path) {
		super(host, s, x, y, index, layer);
		// A new tower starts at level 1 and type 1; levels index towerStats as state - 1.
		state = 1;
		type = 1;
		pathIndex = path;
		// The sprite is centred on (x, y) by shifting half the level-1 image size; a 64 by 64
		// image at (200, 150) is placed at (168, 118).
		sprite = (new Sprite(x - host.textures.towerRegions[0][0].getWidth() / 2, y - host.textures.towerRegions[0][0].getHeight() / 2,
				host.textures.towerRegions[0][0], host.getVertexBufferObjectManager()));

		s.getChildByIndex(layer).attachChild(sprite);
		animSprite = new AnimatedSprite(x - host.textures.towerRegions[0][0].getWidth() / 2, y
				- host.textures.towerRegions[0][0].getHeight() / 2, host.textures.towerAnimations[0][0], host.getVertexBufferObjectManager());
		s.getChildByIndex(layer).attachChild(animSprite);
		animSprite.setVisible(false);

		if (host.gameInfo.soilderNum >= 4) {
			// At upgrade level 4 or more the first level subtracts and adds fixed bonuses, while
			// setLevel instead scales by 0.75 and 1.2.
			cooldown = towerStats[0][0][7] - upgradeBonuses[1][3];
			range = towerStats[0][0][6] + upgradeBonuses[1][2];
		} else {
			cooldown = towerStats[0][0][7];
			range = towerStats[0][0][6];
		}
		// The build animation ends in ShotAnimationListener, which creates the squad; until then
		// squad is null.
		playBuildAnimation();
		busy = true;
		s.registerUpdateHandler(new TimerHandler(cooldown, false,
				new CooldownCallback(this)));

		delays[0] = towerStats[0][0][8];
		delays[1] = towerStats[0][0][9];
		delays[2] = towerStats[0][0][10];
		delays[3] = towerStats[0][0][8];
		delays[4] = towerStats[0][0][9];
		delays[5] = towerStats[0][0][10];

		for (int i = 0; i < 6; i++) {
			triggered[i] = false;
		}
	}

	@Override
	public void removeSprites() {
		scene.getChildByIndex(layer).detachChild(sprite);

		if (animSprite.isAnimationRunning())
			animSprite.stopAnimation();

		scene.getChildByIndex(layer).detachChild(animSprite);
	}

	@Override
	public void findTarget(ArrayList en) {
		// A current target is kept while its health is above zero and it stays within range;
		// otherwise it is dropped and a new one is searched for.
		if (target != null) {
			if (!(target.health > 0 && Math.sqrt(Math.pow(x - target.x, 2)
					+ Math.pow(y - target.y, 2)) <= range)) {
				target = null;
			} else {
				return;
			}
		}

		// The loop does not stop at the first match, so among living, non-flying enemies in range
		// the last one in list order becomes the target.
		for (int i = 0; i < en.size(); i++) {
			if (((Enemy) en.get(i)).health == 0)
				continue;

			if (Math.sqrt(Math.pow(x - ((Enemy) en.get(i)).x, 2)
					+ Math.pow(y - ((Enemy) en.get(i)).y, 2)) <= range) {
				if (((Enemy) en.get(i)).flying)
					continue;
				target = (Enemy) en.get(i);
			}
		}
		// An empty list clears the target; with enemies present but none in range, target is
		// already null from the check above.
		if (en.size() == 0) {
			target = null;
		}
	}

	@Override
	public void reviveUnit() {
		// Revives only with no cooldown running, reusing the first squad member whose state is 5.
		if (!busy) {
			// Only the first finished fighter is revived per call, and the break ends the loop
			// after it.
			for (int i = 0; i < squad.count; i++) {
				if (squad.fighters[i].state == Fighter.STATE_FINISHED)
				{
					animSprite.animate(200, false);
					busy = true;
					scene.registerUpdateHandler(new TimerHandler(cooldown, false,
							new ReloadCallback(this)));

					// Health is restored from towerStats column 0 of the tower's own level.
					squad.fighters[i].health = towerStats[0][state - 1][0];
					squad.fighters[i].posX = x;
					squad.fighters[i].posY = y;
					squad.fighters[i].state = Fighter.STATE_MOVING;
					// Skill effects are reapplied on each revival, using effect numbers 1 to 6 for
					// skillLevels 0 to 5.
					for (int k = 0; k < 6; k++)
						squad.applyEffect(k + 1, skillLevels[k]);

					break;
				}
			}
		}
	}

	public void playBuildAnimation() {
		animSprite.setVisible(true);
		animSprite.animate(200, false, new ShotAnimationListener(this));
	}

	public void spawnSquad() {
		int point = findNearestPoint();
		// The squad starts at the tower and heads for the chosen waypoint; waypoints are flat x, y
		// pairs, so point i sits at indices 2i and 2i+1.
		squad = new TowerGroup(0, 3, x, y, activity.waypoints[pathIndex][point * 2], activity.waypoints[pathIndex][point * 2 + 1], activity, activity.gameInfo.soilderNum);
		activity.squads.add(squad);
		squad.attachToScene(scene, layer);
	}

	public int findNearestPoint() {
		int closest = 0;
		// Only waypoints closer than both range and 200 count, and 0 is returned if none does;
		// with range 150, distances 180, 120 and 90 pick index 2.
		double dist, distance = 200;
		for (int i = 0; i < activity.waypoints[pathIndex].length / 2; i++) {
			dist = Math.sqrt(Math.pow(activity.waypoints[pathIndex][i * 2] - x, 2) + Math.pow(activity.waypoints[pathIndex][i * 2 + 1] - y, 2));
			if (dist < range && dist < distance) {
				distance = dist;
				closest = i;
			}
		}
		return closest;
	}

	@Override
	public void setLevel(int level) {
		// Levels outside the towerStats table's rows throw.
		state = level;
		if (activity.gameInfo.soilderNum >= 4) {
			// At level 4 or more a cooldown of 10 becomes 7.5 and a range of 100 becomes 120.
			cooldown = towerStats[0][state - 1][7] * 0.75f;

			range = towerStats[0][state - 1][6] * 1.2f;
		} else {
			cooldown = towerStats[0][state - 1][7];
			range = towerStats[0][state - 1][6];
		}

		damageRange[0] = towerStats[0][state - 1][0];
		damageRange[1] = towerStats[0][state - 1][1];

		delays[0] = towerStats[0][state - 1][4];
		delays[1] = towerStats[0][state - 1][5];

		for (int i = 0; i < 6; i++) {
			triggered[i] = false;
		}

		// The old sprite is hidden and tagged "del" rather than detached, and a TowerIcon for the
		// new level takes its place.
		if (sprite != null) {
			sprite.setVisible(false);
			sprite.setUserData("del");
		}

		sprite = new TowerIcon(activity.textures.towerRegions[0][state - 1], x, y, index, this, activity);
		scene.getChildByIndex(layer).attachChild(sprite);

		animSprite = new AnimatedSprite(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2, activity.textures.towerAnimations[0][state - 1], activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer).attachChild(animSprite);
		animSprite.setVisible(false);

		if (squad != null) {
			squad.setLevelAndAttach(state - 1, scene, layer);
		}
	}

	@Override
	public void onSelect(int index) {
	}

	@Override
	public void setRallyPoint(float rallyX, float rallyY) {
		if (squad != null) {
			squad.setPositions(rallyX, rallyY);
		}
	}

	@Override
	public void onAction(int action, int cost) {
		// An action equal to this tower's index opens the build menu for it, reusing the shared
		// menu if one exists, and disables every build button while it is shown.
		if (index == action) {
			for (int i = 0; i < activity.towers.length; i++) {
				scene.unregisterTouchArea(activity.buildButtons[i]);
			}

			if (activity.buildMenu == null)
				activity.buildMenu = new TowerBuildMenu(activity, scene, activity.textures, this, layer);
			else
				activity.buildMenu.updateSite(this);

		} else if (action == 53) {
			// Action 53 hides the menu and enters drag mode, with the tower marker shown at this
			// tower's position.
			if (activity.buildMenu != null) {
				activity.buildMenu.setMenuVisible(false);
				activity.buildMenu.clearTouchAreas();
			}
			activity.buildMenu.rangeIndicator.setVisible(true);
			activity.dragging = true;
			activity.showTowerMarker(x,y,index);
		} else {
			if (activity.buildMenu != null) {
				activity.buildMenu.setMenuVisible(false);
				activity.buildMenu.clearTouchAreas();
				for (int i = 0; i < activity.towers.length; i++) {
					scene.registerTouchArea(activity.buildButtons[i]);
				}
			}

			if (action == 51) {
				if (squad != null) {
					// Selling refunds 60 percent of column 0 of the current towerStats, for example 100
					// gives 60 gold.
					activity.gold = (int) (activity.gold + towerStats[type - 1][state - 1][0]
							* 0.6f);
					// The squad is killed and removed from the active list before replaceWithBuild
					// swaps the tower out; without a squad nothing is sold.
					squad.setHealth(0);
					activity.squads.remove(squad);
					squad.markAllDeleted();
					replaceWithBuild();
				}
			} else if (action == 50) {
				// Action 50 and towerIds[0][1] raise the level by one and towerIds[0][2] by two,
				// each deducting the cost passed in by the caller.
				activity.gold = activity.gold - cost;
				setLevel(state + 1);
			} else if (action == towerIds[0][1]) {
				activity.gold = activity.gold - cost;
				setLevel(state + 1);
			} else if (action == towerIds[0][2]) {
				activity.gold = activity.gold - cost;
				setLevel(state + 2);
			} else if (action == skillIds[0][0]) {
				// Each skill purchase raises its level and applies effect k+1 for skill slot k,
				// the same mapping reviveUnit uses; these branches need an existing squad.
				activity.gold = activity.gold - cost;
				skillLevels[0]++;
				squad.applyEffect(1, skillLevels[0]);
			} else if (action == skillIds[0][1]) {
				activity.gold = activity.gold - cost;
				skillLevels[1]++;
				squad.applyEffect(2, skillLevels[1]);
			} else if (action == skillIds[0][2]) {
				activity.gold = activity.gold - cost;
				skillLevels[2]++;
				squad.applyEffect(3, skillLevels[2]);
			} else if (action == skillIds[0][3]) {
				activity.gold = activity.gold - cost;
				skillLevels[3]++;
				squad.applyEffect(4, skillLevels[3]);
			} else if (action == skillIds[0][4]) {
				activity.gold = activity.gold - cost;
				skillLevels[4]++;
				squad.applyEffect(5, skillLevels[4]);
			} else if (action == skillIds[0][5]) {
				activity.gold = activity.gold - cost;
				skillLevels[5]++;
				squad.applyEffect(6, skillLevels[5]);
				// The first purchase of the sixth skill attaches the squad to the scene
				// again.
				if (skillLevels[5] == 1) {
					squad.attachToScene(scene, layer);
				}
			}
		}
	}

}
