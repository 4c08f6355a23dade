/*
 * Plays level 0 under Robolectric to test the two spells cast from the icons at the bottom.
 * battle() stores the skill level that both spells read, starts the level, and runs it until the
 * first enemy appears. cast() presses an icon, drags, and releases where the marker should land.
 * The meteor tests check the icon tint, the drop point, the cooldown and its mask, and how the
 * meteor count and cooldown follow the skill level. The reinforcement tests check that a drop
 * counts only on the path, that the soldiers leave after ten seconds, and which enemy a soldier
 * may hold.
 */
package com.melmevel.kingdomrush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.barracks.BuildMarker;
import com.melmevel.kingdomrush.barracks.Soldier;
import com.melmevel.kingdomrush.battle.ArcProjectile;
import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.util.GameInfo;

import java.util.Arrays;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level 0: the enemies walk along y 240 from x 0; the icons are at (37, 413) and (107, 413). */
@RunWith(RobolectricTestRunner.class)
public class SpellTest {
	@Before
	public void setUp() {
		TestReset.statics();
	}

	/** Starts level 0 with the given skill level and waits for the first enemy. */
	private static MainGameActivity battle(int fighterNum) {
		GameDataManager data = GameDataManager.getInstance(RuntimeEnvironment.getApplication());
		GameInfo info = data.loadGameInfo();
		// The skill level both spells read, from 0 up to 15 in these tests.
		info.fighterNum = fighterNum;
		data.save();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class)
				.putExtra("level", 0).putExtra("state", 0);
		MainGameActivity a = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
		// Waits in half-second steps, so a test can take a.enemies.get(0) at once.
		while (a.enemies.isEmpty()) {
			Screen.run(0.5);
		}
		return a;
	}

	/** The marker sits 60 above the finger, so releasing at (x, y + 60) drops on (x, y). */
	private static void cast(MainGameActivity a, float iconX, float x, float y) {
		// A press on the icon row at y 413 starts the drag.
		Screen.send(a, MotionEvent.ACTION_DOWN, iconX, 413);
		Screen.send(a, MotionEvent.ACTION_MOVE, x, y + 60);
		Screen.send(a, MotionEvent.ACTION_UP, x, y + 60);
	}

	@Test
	public void meteorRainFallsOnTheDropPointAndCoolsDown() {
		MainGameActivity a = battle(5);
		Enemy enemy = a.enemies.get(0);
		int gold = a.gold;
		Screen.send(a, MotionEvent.ACTION_DOWN, 37, 413);
		// The dragged icon is tinted to 0.7 red until release.
		assertEquals(0.7f, a.buttonIcons[0].getRed(), 0.01f);
		assertTrue(a.buildMarker.sprite.isVisible());
		// Moving to y 300 puts the marker 60 higher, on the path at 240.
		Screen.send(a, MotionEvent.ACTION_MOVE, enemy.x + 30, 300);
		assertEquals(240, a.buildMarker.y, 0.1f);
		Screen.send(a, MotionEvent.ACTION_UP, enemy.x + 30, 300);
		assertEquals(1f, a.buttonIcons[0].getRed(), 0.01f);
		// At skill level 5 the cooldown is 70; level 0 gives 80 and level 6 gives 60.
		assertEquals(70, a.cooldowns[0]);

		// Meteors fall one after another: 0.4 s in, only the first has started.
		Screen.run(0.4);
		assertNotNull(a.meteors[0]);
		assertNull(a.meteors[1]);
		Screen.run(2.5);
		// Skill level 5 gives five meteors, each landed on the marker's x.
		for (int i = 0; i < 5; i++) {
			assertFalse(a.meteors[i].falling);
			assertEquals(a.buildMarker.x, a.meteors[i].targetX, 0.1f);
		}
		assertTrue(enemy.state >= Enemy.STATE_DEAD);
		assertTrue(a.gold > gold);

		BuildMarker used = a.buildMarker;
		// During the cooldown a press on the icon starts no drag and keeps the same marker.
		Screen.send(a, MotionEvent.ACTION_DOWN, 37, 413);
		assertFalse(a.dragging);
		assertSame(used, a.buildMarker);
		int left = a.cooldowns[0];
		assertTrue(left < 70);
		Rectangle mask = Screen.<Rectangle[]>field(a, "cooldownBars")[0];
		assertTrue(mask.isVisible());
		// The mask is left * 37 / 80 high in int arithmetic, so 60 seconds left gives 2220 / 80 =
		// 27.
		assertEquals(left * 37 / 80, mask.getHeight(), 0.1f);
		// Cooldowns count whole seconds, so running past the time left brings it to 0.
		Screen.run(left + 0.5);
		assertEquals(0, a.cooldowns[0]);
		Screen.send(a, MotionEvent.ACTION_DOWN, 37, 413);
		assertTrue(a.dragging);
	}

	@Test
	public void meteorCountAndCooldownFollowTheSkillLevel() {
		for (int[] c : new int[][] { { 0, 3, 80 }, { 6, 5, 60 } }) {// skill level, meteors, cooldown
			MainGameActivity a = battle(c[0]);
			cast(a, 37, 300, 240);
			assertEquals(c[2], a.cooldowns[0]);
			Screen.run(3);
			// Counts the meteor slots that were filled.
			assertEquals(c[1], Arrays.stream(a.meteors).filter(m -> m != null).count());
		}
	}

	@Test
	public void reinforcementsFightOnThePathAndLeaveAfterTenSeconds() {
		MainGameActivity a = battle(2);
		Object[] sounds = Screen.field(a.soundPlayer, "sounds");
		// A drop off the path at (400, 100) casts nothing: no soldiers, no cooldown and no sound
		// loaded.
		cast(a, 107, 400, 100);
		assertTrue(a.soldiers.isEmpty());
		assertEquals(0, a.cooldowns[1]);
		assertNull(sounds[7]);

		Enemy enemy = a.enemies.get(0);
		// Dropped on the path, 100 ahead of the enemy.
		cast(a, 107, enemy.x + 100, 240);
		assertEquals(2, a.soldiers.size());
		// Skill level 2 gives soldiers of level 1 and a 10 second cooldown.
		assertEquals(1, ((Soldier) a.soldiers.get(0)).level);
		assertEquals(10, a.cooldowns[1]);
		assertNotNull(sounds[7]);
		assertEquals(1f, a.buttonIcons[1].getRed(), 0.01f);

		Screen.run(5);
		Soldier soldier = (Soldier) a.soldiers.get(0);
		assertSame(soldier, enemy.target);
		assertTrue(enemy.health < 30);
		// Raised so the enemy lives until just before the soldiers leave.
		enemy.health = 1000;
		Screen.run(4.8);
		enemy.takeRawDamage(enemy.health);// it dies as the soldiers leave, and stays dead
		// At 10 s the soldiers go, and every enemy lets go of them.
		Screen.run(0.2);
		assertTrue(enemy.state >= Enemy.STATE_DEAD);
		assertTrue(a.soldiers.isEmpty());
		assertFalse(soldier.body.isVisible());
		for (Enemy held : a.enemies) {
			assertNull(held.target);
		}
		assertEquals(0, a.cooldowns[1]);
	}

	@Test
	public void aReinforcementThatJoinedAFightTakesOnNoMoreThanOneNewcomer() {
		MainGameActivity a = battle(2);
		// Dropped 10 ahead, so the enemy walks into the left soldier's reach first.
		cast(a, 107, a.enemies.get(0).x + 10, 240);// the left one takes the enemy, the right one joins
		a.spawnEnemy(0, 0, 1);
		a.spawnEnemy(0, 0, 2);// two side by side, within the right one's reach
		Screen.run(1.5);
		Soldier right = (Soldier) a.soldiers.get(1);
		assertTrue(right.engaged);// it took one of them
		for (Enemy e : a.enemies) {// no enemy stands held by a soldier that fights another
			// An enemy may hold the right soldier only if that soldier fights it.
			assertTrue(e.target != right || right.target == e);
		}
	}

	@Test
	public void topReinforcementsThrowAtNoDeadEnemy() {
		MainGameActivity a = battle(15);// at this skill level they also throw
		Enemy first = a.enemies.get(0);
		cast(a, 107, first.x + 60, 240);
		// Runs in 0.1 s steps until the first enemy is dead.
		while (first.state < Enemy.STATE_DEAD) {
			Screen.run(0.1);
		}
		Screen.run(1);// what was thrown at it has landed
		// For 4 s more, no projectile may go at the dead enemy.
		for (int i = 0; i < 40; i++) {
			Screen.run(0.1);
			for (Object p : a.projectiles) {
				assertTrue(((ArcProjectile) p).target != first);
			}
		}
	}
}
