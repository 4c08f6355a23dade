package com.melmevel.kingdomrush.ui;

import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.battle.EnemyBase;
import com.melmevel.kingdomrush.battle.Projectile2;
import com.melmevel.kingdomrush.battle.TowerGroup;
import com.melmevel.kingdomrush.battle.UpdatableSprite;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

/**
 * The battle's per-frame loop, registered on the engine: wave clock, enemies, towers, friendly
 * units, projectiles, effects, removal of sprites tagged "del", the HUD and the level end.
 */
class FrameTimer implements IUpdateHandler {
	final MainGameActivity activity;

	FrameTimer(MainGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		MainGameActivity a = this.activity;
		// A rebuild (start again) clears ended so the loop runs once more.
		if (a.needsRebuild) {
			a.needsRebuild = false;
			a.running = true;
			a.ended = false;
		}
		// While paused or ended nothing advances, not even the clock.
		if (a.paused || a.ended) {
			return;
		}

		// The clock counts fifths of a table time unit; every whole unit goes to the route walker.
		if (a.clock % 5 == 0) {
			a.routeWalker.advance(a.clock / 5);
		}
		a.clock++;

		for (int i = 0; i < a.enemies.size(); i++) {
			Enemy e = a.enemies.get(i);
			// STATE_STUNNED marks an enemy already counted as escaped. A dead one stays listed
			// until its death sprite is tagged "del".
			boolean gone = e.state == Enemy.STATE_STUNNED || (e.state == Enemy.STATE_DEAD
					&& "del".equals(e.deathSprite.getUserData()));
			// The last waypoint has index path.length / 2 - 1. An enemy counts as arrived within
			// one step plus the 16 px lane offset of the final point.
			if (e.state == Enemy.STATE_MOVING && e.pathIndex == e.path.length / 2 - 1
					&& Math.sqrt(Math.pow(e.x - e.path[e.path.length - 2], 2)
							+ Math.pow(e.y - e.path[e.path.length - 1], 2)) <= e.speed + 16) {
				// The enemy stands at the end of its path (lanes sit 16 px aside): it costs a life.
				a.lives--;
				a.soundPlayer.playSound(19);
				e.state = Enemy.STATE_STUNNED;
				e.setSpritesVisible(false);
				gone = true;
			}
			if (gone) {
				// A dead or escaped enemy leaves the list, and its sprites leave the scene.
				IEntity[] sprites = { e.bodySprite, e.walkSprites[0], e.walkSprites[1],
						e.walkSprites[2], e.attackSprite, e.deathSprite, e.hitSprite, e.healthBar };
				for (IEntity s : sprites) {
					s.setUserData("del");
				}
				// i-- keeps the element that shifts into slot i from being skipped.
				a.enemies.remove(i--);
			} else {
				e.update();
			}
		}

		// Towers target only after dead and escaped enemies have left the list.
		for (int i = 0; i < a.towers.length; i++) {
			a.towers[i].findTarget(a.enemies);
			a.towers[i].onUpdate();
			a.towers[i].reviveUnit();
		}

		updateUnits(a.soldiers);
		updateUnits(a.summonedUnits);
		for (int i = 0; i < a.squads.size(); i++) {
			((TowerGroup) a.squads.get(i)).updateTargets(a.enemies);
			((TowerGroup) a.squads.get(i)).update();
		}

		for (int i = 0; i < a.projectiles.size(); i++) {
			UpdatableSprite p = (UpdatableSprite) a.projectiles.get(i);
			if (p.update()) {
				p.setVisible(false);
				p.setUserData("del");
				a.projectiles.remove(i--);
			}
		}

		for (int i = 0; i < a.effects.size(); i++) {
			Sprite s = (Sprite) a.effects.get(i);
			if ("del".equals(s.getUserData())) {
				a.effects.remove(i--);
			} else if (s instanceof Projectile2) {
				// A landed one stays listed, hidden, until its tower shows it again.
				if (s.isVisible() && ((Projectile2) s).moveTowardTarget()) {
					s.setVisible(false);
				}
			} else {
				// Trail sprites fade out over ten frames.
				s.setAlpha(s.getAlpha() - 0.1f);
				if (s.getAlpha() <= 0) {
					s.setVisible(false);
					s.setUserData("del");
				}
			}
		}
		for (int i = 0; i < a.meteors.length; i++) {
			if (a.meteors[i] != null) {
				a.meteors[i].update();
			}
		}

		// Sweeps layers 0-7. Going backwards keeps a detach from shifting children that are not
		// yet visited.
		for (int i = 0; i < 8; i++) {
			IEntity layer = a.scene.getChildByIndex(i);
			for (int j = layer.getChildCount() - 1; j >= 0; j--) {
				if ("del".equals(layer.getChildByIndex(j).getUserData())) {
					layer.detachChild(layer.getChildByIndex(j));
				}
			}
		}

		a.updateHud();

		// Lives are checked first, so losing the last life on the last enemy is a defeat.
		if (a.lives <= 0) {
			a.ended = true;
			a.onLevelEnd(false);
		} else if (!a.routeWalker.hasNext() && a.enemies.isEmpty()) {
			a.ended = true;
			a.onLevelEnd(true);
		}
	}

	/** Soldiers and summoned units; units tagged "del" (sold with their tower) leave the list. */
	private void updateUnits(ArrayList units) {
		for (int i = 0; i < units.size(); i++) {
			EnemyBase u = (EnemyBase) units.get(i);
			// The tagged body is detached by the layer sweep; here the unit only leaves the list.
			if ("del".equals(u.body.getUserData())) {
				units.remove(i--);
			} else {
				u.updateTargets(activity.enemies);
				u.onStart();
			}
		}
	}

	@Override
	public void reset() {
	}
}
