/*
 * Robolectric tests that open MainGameActivity as the map would, then play by running the engine
 * clock, killing enemies directly and touching scene points. They check the opening scene and HUD
 * against StageConfig, wave hints and routes, lives and gold, the result dialog, the stars stored
 * through GameDataManager, the result buttons and the checks on the intent extras.
 */
package com.melmevel.kingdomrush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.data.GameDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	@Before
	public void setUp() {
		// Each test starts without the cached GameDataManager, audio preferences or pooled
		// connections of an earlier one.
		TestReset.statics();
	}

	/** Opens the battle at level L in mode M, as the map does. */
	static MainGameActivity open(int level, int mode) {
		// The level goes in the "level" extra and the mode in "state"; setup drives the activity
		// through create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class)
				.putExtra("level", level).putExtra("state", mode);
		return Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
	}

	/** Lets the clock run to the level's end; each second every enemy dies but the first ones spared. */
	static void playToEnd(MainGameActivity a, int spared) {
		// The first spared enemies met are let through; every other enemy present at each
		// one-second step takes raw damage equal to its health. After 400 steps the loop stops,
		// and the assertion fails if the level has not ended.
		ArrayList<Enemy> through = new ArrayList<Enemy>();
		for (int s = 0; s < 400 && !a.ended; s++) {
			for (Enemy e : new ArrayList<Enemy>(a.enemies)) {
				if (!through.contains(e) && through.size() < spared) {
					through.add(e);
				} else if (!through.contains(e)) {
					e.takeRawDamage(e.health);
				}
			}
			Screen.run(1);
		}
		assertTrue(a.ended);
	}

	static boolean played(MainGameActivity a, int sound) {
		// A sound counts as played once its slot in the player's private sounds array is filled.
		return Screen.<Object[]>field(a.soundPlayer, "sounds")[sound] != null;
	}

	static int stars(MainGameActivity a) {
		int n = 0;
		for (Sprite s : Screen.<Sprite[]>field(Screen.field(a, "resultDialog"), "starSprites")) {
			n += s.isVisible() ? 1 : 0;
		}
		return n;
	}

	static void assertBackOnMap(MainGameActivity a) {
		assertEquals(KingdomrushMapActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	static void assertStartValues(MainGameActivity a, int level, int mode) {
		String scene = Screen.dump(a);
		int[] start = StageConfig.levelSettings[level][mode];
		// Entry 1 of the start settings must show at (45,7), entry 0 at (95,7), and the wave text
		// must read 1 over the wave count, half the waveTimes length since it holds a (hint,
		// start) pair per wave.
		assertTrue(scene.contains("Text (45,7) \"" + start[1] + "\"\n") && scene.contains("Text (95,7) \"" + start[0] + "\"\n")
				&& scene.contains("\"1 / " + StageConfig.waveTimes[level][mode].length / 2 + "\""));
		assertTrue(a.enemies.isEmpty() && !a.nextWaveIcon.isVisible());
	}

	@Test
	public void openingPlaysMusicAndShowsMapSitesAndHud() {
		for (int[] lm : new int[][] { { 0, 0 }, { 11, 2 } }) {
			MainGameActivity a = open(lm[0], lm[1]);
			assertTrue(a.soundPlayer.musics[3].isPlaying());
			assertTrue(Screen.dump(a).startsWith("GameTouchScene (480,0) rotation 90\n  Entity (0,0) rotation 0\n"
					+ "    Sprite (0,0) 854x480"));
			int[] sites = StageConfig.TOWER_POSITIONS[lm[0]];
			IEntity layer = a.scene.getChildByIndex(2);
			// TOWER_POSITIONS holds three ints per site; each site sprite in layer 2 must be
			// centred on that site's x and y within half a pixel.
			for (int i = 0; i < sites.length / 3; i++) {
				Sprite site = (Sprite) layer.getChildByIndex(i);
				assertTrue(site.isVisible());
				assertEquals(sites[i * 3], site.getX() + site.getWidth() / 2, 0.5f);
				assertEquals(sites[i * 3 + 1], site.getY() + site.getHeight() / 2, 0.5f);
			}
			assertStartValues(a, lm[0], lm[1]);
			a.finish();
		}
	}

	@Test
	public void wavesShowTheirHintThenWalkTheirRoutes() {
		MainGameActivity a = open(2, 1);
		int[] times = StageConfig.waveTimes[2][1];
		Map<Enemy, Integer> seen = new HashMap<Enemy, Integer>();
		ArrayList<float[]> routes = new ArrayList<float[]>();
		// The clock counts fifths of a time unit and is raised after the wave step, so (clock - 1)
		// / 5 is the unit just handled: clock 11 gives unit 2. The loop runs 11 units past the
		// second wave's start.
		while ((a.clock - 1) / 5 < times[3] + 11) {
			Screen.run(0.02);
			int t = (a.clock - 1) / 5, wave = 1;
			boolean hint = false;
			for (int k = 0; k < times.length; k += 2) {
				// The hint must show just while t lies in some wave's [hint, start) span, and the
				// wave text names the last wave whose start has passed, or wave 1 before any.
				hint |= t >= times[k] && t < times[k + 1];
				wave = t >= times[k + 1] ? k / 2 + 1 : wave;
			}
			assertEquals(hint, a.nextWaveIcon.isVisible());
			assertEquals(wave + " / 3", a.waveText.getText().toString());
			for (Enemy e : a.enemies) {
				Integer last = seen.put(e, e.pathIndex);
				if (last == null) {
					// A new enemy stands on its route's start (lanes 16 px aside), a step in.
					assertEquals(0, Math.hypot(e.x - e.path[0], e.y - e.path[1]), 16 + 2 * e.speed);
					routes.add(e.path);
				} else if (last != e.pathIndex && e.lane == 0) {
					// When a lane-0 enemy's pathIndex changes it must rise by exactly one, with
					// the enemy standing on waypoint last at that frame.
					assertEquals(last + 1, e.pathIndex);
					assertEquals(e.path[last * 2], e.x, 0.01f);
					assertEquals(e.path[last * 2 + 1], e.y, 0.01f);
				}
			}
		}
		assertTrue(routes.contains(StageConfig.PATHS[2][0]) && routes.contains(StageConfig.PATHS[2][1]));
	}

	@Test
	public void enemiesAtTheEndTakeALifeAndDeadOnesPayTheirReward() {
		MainGameActivity a = open(0, 0);
		while (a.enemies.size() < 2) {
			Screen.run(0.5);
		}
		Enemy first = a.enemies.get(0), second = a.enemies.get(1);
		// Two seconds later the killed enemy must be out of the list with its sprites detached,
		// and the HUD must show 300 plus its reward.
		second.takeArmoredDamage(second.health);
		Screen.run(2);
		assertFalse(a.enemies.contains(second));
		assertNull(second.deathSprite.getParent());
		assertNull(second.walkSprites[0].getParent());
		assertTrue(Screen.dump(a).contains("\"" + (300 + second.goldReward) + "\""));

		while (a.enemies.contains(first)) {
			Screen.run(0.1);
		}
		// The first enemy must leave the list within 16 px plus one step of its path end's x;
		// shortly after, its sprites are detached and the lives text reads 19.
		assertEquals(first.path[first.path.length - 2], first.x, 16 + first.speed);
		Screen.run(0.1);
		assertNull(first.walkSprites[0].getParent());
		assertTrue(Screen.dump(a).contains("\"19\""));
	}

	@Test
	public void touchingTheHintCallsTheWaveAndPaysForTheTimeSkipped() {
		MainGameActivity a = open(0, 0);
		Screen.run(2);
		assertTrue(a.nextWaveIcon.isVisible());
		int clock = a.clock, start = StageConfig.waveTimes[0][0][1];
		Screen.touch(a, 710, 455);
		assertTrue(played(a, 20));
		assertFalse(a.nextWaveIcon.isVisible());
		// The gold gained is 0.08 per clock tick skipped up to tick start * 5 - 5, cut to an int:
		// with start 10 and clock 11, (50 - 5 - 11) * 0.08 = 2.72 gives 2 gold.
		assertEquals(300 + (int) ((start * 5 - 5 - clock) * 0.08f), a.gold);
		Screen.run(2);
		assertEquals("1 / 4", a.waveText.getText().toString());
		assertFalse(a.enemies.isEmpty());
	}

	@Test
	public void losingShowsDefeatAndWinningShowsAndStoresTheStars() {
		MainGameActivity a = open(0, 2);
		// Sparing 99 lets every enemy through, so lives reach 0 and the defeat buttons show; a
		// level 1 campaign win with no escapes must give three stars, stored as lv2Num.
		playToEnd(a, 99);
		assertEquals(0, a.lives);
		assertTrue(played(a, 32));
		String scene = Screen.dump(a);
		assertTrue(scene.contains("RetryButton") && scene.contains("LeaveButton"));

		a = open(1, 0);
		playToEnd(a, 0);
		assertTrue(played(a, 30));
		assertTrue(Screen.dump(a).contains("ContinueButton"));
		assertEquals(3, stars(a));
		TestReset.statics();
		assertEquals(3, GameDataManager.getInstance(RuntimeEnvironment.getApplication()).loadGameInfo().lv2Num);
	}

	@Test
	public void starsFollowLivesAndModeAndOnlyRise() {
		// Stored stars only rise: 15 lives left gives two stars while lv1Num stays 3. A clean mode
		// 2 win on level 0 must then store 5, and a mode 1 win on level 2 must store 4 in lv3Num.
		GameDataManager data = GameDataManager.getInstance(RuntimeEnvironment.getApplication());
		data.loadGameInfo().lv1Num = 3;
		data.save();
		// Campaign: five enemies get through, so 15 lives are left.
		MainGameActivity a = open(0, 0);
		playToEnd(a, 5);
		assertEquals(15, a.lives);
		assertEquals(2, stars(a));
		assertEquals(3, data.loadGameInfo().lv1Num);

		playToEnd(open(0, 2), 0);
		assertEquals(5, data.loadGameInfo().lv1Num);
		playToEnd(open(2, 1), 0);
		assertEquals(4, data.loadGameInfo().lv3Num);
	}

	@Test
	public void retryAndReplayStartAgainWhileContinueLeaveAndBackReturnToTheMap() {
		MainGameActivity a = open(0, 2);
		playToEnd(a, 99);
		// On the defeat dialog (280,265) retries and (480,265) leaves; on the victory dialog
		// (400,350) replays and (395,290) continues.
		Screen.touch(a, 280, 265);
		assertStartValues(a, 0, 2);
		assertFalse(Screen.dump(a).contains("RetryButton"));
		playToEnd(a, 99);
		Screen.touch(a, 480, 265);
		assertBackOnMap(a);

		a = open(2, 1);
		playToEnd(a, 0);
		Screen.touch(a, 400, 350);
		assertStartValues(a, 2, 1);
		playToEnd(a, 0);
		Screen.touch(a, 395, 290);
		assertBackOnMap(a);

		a = open(11, 0);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertBackOnMap(a);
	}

	@Test
	public void extrasOutsideTheRangeStopTheActivity() {
		// Missing extras, level 12 or 13, and mode 3 or 4 must each make setup throw
		// IllegalArgumentException with the same message.
		Intent noLevel = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class).putExtra("state", 0);
		Intent noMode = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class).putExtra("level", 0);
		for (Intent intent : new Intent[] { noLevel, noMode, new Intent(noLevel).putExtra("level", 13),
				new Intent(noLevel).putExtra("level", 12), new Intent(noMode).putExtra("state", 3),
				new Intent(noMode).putExtra("state", 4) }) {
			assertEquals("level must >= 0!", assertThrows(IllegalArgumentException.class,
					() -> Robolectric.buildActivity(MainGameActivity.class, intent).setup()).getMessage());
		}
	}
}
