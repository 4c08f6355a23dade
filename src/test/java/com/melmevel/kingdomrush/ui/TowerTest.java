package com.melmevel.kingdomrush.ui;

import static com.melmevel.kingdomrush.StageConfig.skillPrices;
import static com.melmevel.kingdomrush.StageConfig.towerStats;
import static com.melmevel.kingdomrush.StageConfig.levelSettings;
import static com.melmevel.kingdomrush.ui.BattleTest.open;
import static com.melmevel.kingdomrush.ui.BattleTest.played;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.battle.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TowerTest {
	/** Where the build menu puts the icon of tower types 1-4 around a site. */
	private static final int[][] KIND = {{35, -35}, {-35, 35}, {-35, -35}, {35, 35}};

	@Before
	public void setUp() {
		TestReset.statics();
	}

	/** Touches the site or tower, then the point (dx, dy) away from it in its menu. */
	private void menu(MainGameActivity a, TowerBase t, float dx, float dy) {
		Screen.touch(a, t.x, t.y);
		Screen.touch(a, t.x + dx, t.y + dy);
	}

	private void build(MainGameActivity a, int site, int type) {
		menu(a, a.towers[site], KIND[type - 1][0], KIND[type - 1][1]);
	}

	/** Runs the battle, calling waves early; returns its first enemy, notes the projectiles seen. */
	private Enemy play(MainGameActivity a, int tenths, Set<Class> seen, Runnable watch) {
		Enemy first = null;
		for (int i = 0; i < tenths; i++) {
			if (a.hintShown) {
				Screen.touch(a, 670, 420);
			}
			Screen.run(0.1);
			// Stays the first enemy ever seen, even after it leaves the list.
			first = first == null && !a.enemies.isEmpty() ? a.enemies.get(0) : first;
			for (Object p : a.projectiles) {
				seen.add(p.getClass());
			}
			watch.run();
		}
		return first;
	}

	@Test
	public void anEmptySiteOpensTheBuildMenuWithPricesAndLocks() {
		MainGameActivity a = open(0, 0);
		a.gold = 80;
		// levelSettings is static and shared, so finally restores it even if the touch throws.
		levelSettings[0][0][5] = 0;// no artillery here
		try {
			Screen.touch(a, 185, 170);
		} finally {
			levelSettings[0][0][5] = 5;
		}
		String[] rows = {"barracksButtons", "mageButtons", "archerButtons", "artilleryButtons"};
		TowerIcon[] icons = new TowerIcon[4];
		for (int t = 0; t < 4; t++) {
			icons[t] = Screen.<TowerIcon[]>field(a.buildMenu, rows[t])[0];
			assertTrue(icons[t].isVisible());// around the site
			assertEquals(185 + KIND[t][0], icons[t].getX() + icons[t].getWidth() / 2, 0.01);
			assertEquals((int) towerStats[t][0][0], icons[t].cost);
			assertEquals(icons[t].cost + "", Screen.<Text>field(icons[t], "costText").getText());
		}
		assertTrue(icons[0].enabled);
		// 80 gold pays only for the barracks, whose price is 70.
		assertFalse(icons[1].enabled || icons[2].enabled || icons[3].enabled);
		// Artillery shows a lock because it is off here; the mage is unlocked but unaffordable.
		assertTrue(icons[3].lockIcon.isVisible() && !icons[1].lockIcon.isVisible());
		for (int t = 2; t <= 4; t++) {
			// Touching a locked or unaffordable icon spends nothing and builds nothing.
			Screen.touch(a, 185 + KIND[t - 1][0], 170 + KIND[t - 1][1]);
			assertEquals(80, a.gold);
			assertEquals(0, a.towers[1].type);
		}
	}

	@Test
	public void builtTowersSendSoldiersToThePathOrShootEnemiesDead() {
		MainGameActivity a = open(0, 0);
		build(a, 1, 1);
		// Battles open with 300 gold.
		assertEquals(300 - 70, a.gold);
		Screen.run(2);
		Fighter[] squad = ((Tower) a.towers[1]).squad.fighters;
		for (int i = 0; i < 3; i++) {// the path point nearest the tower is (250, 195)
			// Soldiers stand 15 apart in x and alternate 15 in y: (250, 195), (265, 210), (280,
			// 195).
			assertEquals(250 + 15 * i, squad[i].posX, 0.01);
			assertEquals(195 + 15 * (i % 2), squad[i].posY, 0.01);
		}
		boolean[] fought = {false};
		Set<Class> seen = new HashSet<Class>();
		assertTrue(play(a, 200, seen, () -> {
			fought[0] |= squad[0].engaged && squad[0].state == Fighter.STATE_FIGHTING;
			for (Enemy e : a.enemies) {// one killed stays dead: it pays its gold once
				assertTrue(e.state >= Enemy.STATE_DEAD || e.health > 0);
			}
		}).health <= 0 && fought[0]);

		// Indexed by type - 2, the projectile each tower type fires.
		Class[] shots = {CannonballProjectile.class, ArcProjectile.class, ArrowProjectile3.class};
		for (int type = 2; type <= 4; type++) {
			MainGameActivity b = open(0, 0);
			build(b, 0, type);
			assertEquals(300 - 100, b.gold);
			assertEquals(type, b.towers[0].type);
			assertTrue(play(b, 200, seen, () -> { }).health <= 0);
			assertTrue(seen.contains(shots[type - 2]));
		}
	}

	@Test
	public void upgradesBranchesAndSkillsEachForTheirPrice() {
		String[] locks = {null, "busyFlags", "onCooldown", "slotLocked"};
		for (int type = 1; type <= 4; type++) {
			MainGameActivity a = open(0, 0);
			a.gold = 5000;
			build(a, 0, type);
			Screen.run(1);
			TowerBase t = a.towers[0];
			for (int level = 2; level <= 4; level++) {// upgrade icon 50 above the tower, then the left branch
				int gold = a.gold;
				// Levels 2 and 3 are bought from the icon above; level 4 is the left branch.
				menu(a, t, level < 4 ? 0 : -35, level < 4 ? -50 : -35);
				assertEquals(level, t.state);
				assertEquals((int) towerStats[type - 1][level - 1][0], gold - a.gold);
			}
			float[][] slots = type == 1 ? new float[][] {{-48, -10}, {0, -48}, {48, -10}} : new float[][] {{-35, -35}, {35, -35}};
			// With 5 stone points, the artillery price is cut to 0.75 before the int cast, so the
			// gold below is exact.
			a.gameInfo.stoneNum = type == 4 ? 5 : 0;// the artillery's skills then cost a quarter less
			for (int j = 0; j < slots.length; j++) {// gold enough for the price, no more
				a.gold = type == 4 ? (int) (skillPrices[3][j] * 0.75f) : skillPrices[type - 1][j];
				menu(a, t, slots[j][0], slots[j][1]);
				assertEquals(1, t.skillLevels[j]);
				// Ending at 0 gold shows the exact price was charged.
				assertEquals(0, a.gold);
			}
			Screen.touch(a, t.x, t.y);
			UpgradeIcon[] shown = Screen.<UpgradeIcon[][]>field(a.buildMenu, "towerSlots")[type - 1];
			for (int j = 0; j < slots.length; j++) {// one white star, two grey ones
				assertTrue(shown[j].isVisible() && shown[j].starSprites[1][0].isVisible());
				assertTrue(shown[j].starSprites[0][1].isVisible() && !shown[j].starSprites[1][1].isVisible());
			}
			if (type == 1) {
				assertEquals(1, ((Tower) t).squad.fighters[0].skillLevels[2]);
				assertEquals(t.sprite.getX(), ((Tower) t).animSprite.getX(), 0.01);// centred on the tower as its image
				assertEquals(t.sprite.getY(), ((Tower) t).animSprite.getY(), 0.01);
				// The barracks have no lock flags to watch, so the rest is skipped.
				continue;
			}
			boolean[] lock = Screen.field(t, locks[type - 1]);
			int[] seen = new int[2];// 1: the skill was used, 2: its cooldown ended after
			Rocket[] rocket = new Rocket[1];
			float[] hit = {0, -1};// the first rocket's target: its health in flight, then what it lost on landing
			play(a, 300, new HashSet<Class>(), () -> {
				for (int j = 0; j < 2; j++) {
					// 0 becomes 1 when the lock is set, and 1 becomes 2 when it clears; 2
					// therefore means used, then cooled down.
					seen[j] = lock[j] ? Math.max(seen[j], 1) : seen[j] == 1 ? 2 : seen[j];
				}
				for (Object p : a.projectiles) {
					if (p instanceof Rocket && rocket[0] == null) {
						rocket[0] = (Rocket) p;
						hit[0] = rocket[0].target.health = 1000;// it outlives the landing
					}
				}
				if (rocket[0] != null && hit[1] < 0 && !a.projectiles.contains(rocket[0])) {
					hit[1] = hit[0] - rocket[0].target.health;
				}
			});
			assertArrayEquals(new int[] {2, 2}, seen);
			if (type == 4) {// the blast, then one splash at 70 % through the armour
				// For example, with armour 0 the target loses 1.7 times the rocket's damage.
				assertEquals(rocket[0].damage * (1 + 0.7f * (1 - rocket[0].target.armor / 10)), hit[1], 0.01);
			}
		}
	}

	@Test
	public void anEnemyMarkedForTheSnipeWalksOnOnceItIsShot() {
		MainGameActivity a = open(0, 0);
		a.gold = 5000;
		build(a, 0, 3);
		Screen.run(1);
		TowerBase t = a.towers[0];
		menu(a, t, 0, -50);
		menu(a, t, 0, -50);
		menu(a, t, 35, -35);// the branch to level 5, whose third slot snipes
		// Two upgrades, the branch to level 5, then its third slot.
		menu(a, t, -35, -35);
		boolean[] marked = {false};
		play(a, 300, new HashSet<Class>(), () -> {
			for (Enemy e : a.enemies) {// a marker is shown for as long as the enemy waits for the shot
				marked[0] |= e.shadowSprite != null;
				// The marker stays visible until the enemy dies.
				assertTrue(e.shadowSprite == null || e.shadowSprite.isVisible() || e.state >= Enemy.STATE_DEAD);
			}
		});
		assertTrue(marked[0]);
	}

	@Test
	public void aSkillSlotTakesNoPurchasePastItsThirdStar() {
		MainGameActivity a = open(0, 0);
		a.gold = 5000;
		build(a, 1, 2);
		Screen.run(1);
		TowerBase t = a.towers[1];
		menu(a, t, 0, -50);
		menu(a, t, 0, -50);
		menu(a, t, 35, -35);// the branch to level 5, whose third slot summons
		for (int k = 1; k <= 4; k++) {
			int gold = a.gold;
			menu(a, t, -35, -35);
			assertEquals(Math.min(k, 3), t.skillLevels[2]);
			// The fourth touch neither raises the level nor charges gold.
			assertEquals(k <= 3 ? skillPrices[1][2] : 0, gold - a.gold);
		}
		Screen.run(1);
	}

	@Test
	public void aThrowGoesAtNoDeadEnemyAndOneThatMissesEndsWhereItLands() {
		MainGameActivity a = open(7, 0);
		a.gold = 5000;
		build(a, 4, 1);
		Screen.run(1);
		TowerBase t = a.towers[4];
		menu(a, t, 0, -50);
		menu(a, t, 0, -50);
		menu(a, t, 35, -35);// the branch to level 5, whose first slot throws
		menu(a, t, -48, -10);
		Map<Object, Integer> thrown = new HashMap<Object, Integer>();
		Map<Enemy, Integer> deadAt = new HashMap<Enemy, Integer>();
		int[] tick = {0};
		play(a, 600, new HashSet<Class>(), () -> {
			tick[0]++;
			for (Enemy e : a.enemies) {// only the fliers reach the soldiers, and they walk on
				// Every walker dies on the spot, so only fliers live on.
				e.takeRawDamage(e.flying ? 0 : e.health);
				if (e.state >= Enemy.STATE_DEAD) {
					deadAt.putIfAbsent(e, tick[0]);
				}
			}
			for (Object p : a.projectiles) {// a throw comes down in 25 frames, and none goes at the dead
				// Each throw may be seen in at most 10 of the 0.1 s steps.
				assertTrue(!(p instanceof ArcBullet) || thrown.merge(p, 1, Integer::sum) <= 10);
				// A throw at an enemy that died 20 or more steps ago fails.
				assertTrue(!(p instanceof ArcBullet) || deadAt.getOrDefault(((ArcBullet) p).target, tick[0]) > tick[0] - 20);
			}
		});
		assertFalse(thrown.isEmpty());
	}

	@Test
	public void theTeleportSendsEachWalkingEnemyBackOneWaypoint() {
		MainGameActivity a = open(0, 0);
		a.gold = 5000;
		build(a, 2, 2);
		Screen.run(1);
		TowerBase t = a.towers[2];
		menu(a, t, 0, -50);
		menu(a, t, 0, -50);
		menu(a, t, -35, -35);// level 4, whose second slot teleports
		menu(a, t, 35, -35);
		Map<Enemy, Integer> at = new HashMap<Enemy, Integer>();
		int[] back = {0};
		play(a, 300, new HashSet<Class>(), () -> {
			for (Enemy e : a.enemies) {
				Integer last = at.put(e, e.pathIndex);
				back[0] += last != null && e.pathIndex < last ? 1 : 0;
				// No enemy may go back more than one waypoint in a step.
				assertTrue(last == null || e.pathIndex >= last - 1);
			}
		});
		assertTrue(back[0] > 0);
	}

	@Test
	public void aThrowBoughtAsTheEnemyInReachLeavesWaitsForTheNext() {
		MainGameActivity a = open(7, 0);
		a.gold = 5000;
		build(a, 4, 1);// the squad stands at (450, 180), out of melee reach of the second path
		Screen.run(2);
		TowerBase t = a.towers[4];
		menu(a, t, 0, -50);
		menu(a, t, 0, -50);
		menu(a, t, 35, -35);// level 5: the soldiers throw at what comes within 80
		Screen.run(1);
		Fighter f = ((Tower) t).squad.fighters[0];
		a.spawnEnemy(4, 1, 0);
		Enemy walker = a.enemies.get(0);
		Screen.run(2);
		a.spawnEnemy(9, 0, 0);// a flyer comes over the squad as the walker passes
		Screen.touch(a, t.x, t.y);
		// Stops when the walker is the ranged target, is on y 240, and its next step, x + speed,
		// takes it beyond 80 of the post; it gives up after 1000 frames.
		for (int i = 0; i < 1000 && (f.rangedTarget != walker || walker.y != 240
				|| Math.hypot(walker.x + walker.speed - f.destX, walker.y - f.destY) <= 80); i++) {
			int frame = a.clock;// frame by frame, until the walker leaves reach in the next
			// Tiny steps run until the game clock advances exactly one frame.
			while (a.clock == frame) {
				Screen.run(0.001);
			}
		}
		assertTrue(f.rangedTarget == walker && f.flyingTarget != null);
		Screen.touch(a, t.x - 48, t.y - 10);// the throw is bought in that frame
		assertEquals(1, f.skillLevels[3]);
	}

	@Test
	public void sellingRefundsAndLeavesASiteOnTheSamePath() {
		MainGameActivity a = open(2, 0);// site 1 stands by path 1
		a.gold = 1000;
		for (int type = 1; type <= 4; type++) {
			build(a, 1, type);
			Screen.run(1);
			int gold = a.gold;
			menu(a, a.towers[1], 0, 50);
			// Selling refunds 60 % of the build price; for example, 70 gives 42.
			assertEquals(gold + (int) (towerStats[type - 1][0][0] * 0.6f), a.gold);
			assertEquals(0, a.towers[1].type);
			assertEquals(1, a.towers[1].pathIndex);
		}
	}

	private void rally(MainGameActivity a, TowerBase t, float x, float y) {
		Screen.touch(a, t.x, t.y);
		// The drag starts at (40, 40) from the tower, once its menu is open.
		Screen.send(a, MotionEvent.ACTION_DOWN, t.x + 40, t.y + 40);
		Screen.send(a, MotionEvent.ACTION_MOVE, x, y + 60);// the marker shows 60 above the finger
		Screen.send(a, MotionEvent.ACTION_UP, x, y + 60);
	}

	@Test
	public void theRallyMarkerMovesTheSoldiersOnlyInsideTheRange() {
		MainGameActivity a = open(0, 0);
		build(a, 1, 1);
		Screen.run(2);
		Fighter[] squad = ((Tower) a.towers[1]).squad.fighters;
		rally(a, a.towers[1], 620, 300);// on the path, out of range
		// Out of range, there is no drag, no sound 22 and no rally sprite, and the soldiers keep
		// their post.
		assertFalse(a.dragging || played(a, 22) || a.rallySprite.isVisible());
		assertEquals(250, squad[0].destX, 0.01);

		rally(a, a.towers[1], 300, 150);
		assertTrue(played(a, 22) && a.rallySprite.isVisible());
		Screen.run(3);
		for (int i = 0; i < 3; i++) {
			assertEquals(300 + 15 * i, squad[i].posX, 0.01);
			assertEquals(150 + 15 * (i % 2), squad[i].posY, 0.01);
		}
	}

	@Test
	public void aSoldierHoldsOnlyTheEnemyItFights() {
		MainGameActivity a = open(0, 0);
		build(a, 1, 1);
		Screen.run(2);
		a.spawnEnemy(1, 0, 0);
		Enemy first = a.enemies.get(0);
		// The pair spawns once the first enemy is 40 along.
		while (first.x < 40) {
			Screen.run(0.1);
		}
		a.spawnEnemy(0, 0, 0);// two more side by side, 40 behind
		a.spawnEnemy(0, 0, 0);
		Enemy[] pair = {a.enemies.get(1), a.enemies.get(2)};
		while (first.x < 110) {
			Screen.run(0.1);
		}
		rally(a, a.towers[1], 150, 240);// the squad meets the first, then the pair walks into reach
		for (int t = 0; t < 25; t++) {
			Screen.run(0.1);
			for (Enemy e : pair) {// one held by a soldier is that soldier's target
				assertTrue(e.target == null || e.target.target == e);
			}
		}
	}

	@Test
	public void aRallyBeforeTheBarracksIsBuiltIsIgnored() {
		MainGameActivity a = open(0, 0);
		build(a, 1, 1);
		rally(a, a.towers[1], 300, 150);
		Screen.run(2);
		// A rally made before the barracks are built leaves the soldiers at the path point.
		assertEquals(250, ((Tower) a.towers[1]).squad.fighters[0].posX, 0.01);
	}

	@Test
	public void levelPresetsStandAndFight() {
		MainGameActivity a = open(4, 0);
		assertEquals(3, a.towers[9].state);
		ArrowTower special = (ArrowTower) a.towers[2];
		a.gold = 1000;
		for (int k = 1; k <= 6; k++) {// the first touch summons nothing, then one unit each up to four
			menu(a, special, 0, -50);
			// Each touch costs 100, and the first summons nothing; once four units stand, touches
			// are free.
			assertEquals(1000 - 100 * Math.min(k, 5), a.gold);
			assertEquals(Math.min(k, 5) - 1, a.soldiers.size());
		}
		// Enough damage to kill, so the revival can be watched.
		special.summons[0].takeDamage(5000);
		int frame = 0;
		for (int i = 0; i < 30; i++) {// revived, it walks back from the tower to its post
			Screen.run(0.1);
			frame = Math.max(frame, Screen.<Integer>field(special.summons[0].attackSprite, "frame"));
		}
		assertTrue(frame > 0);// its walk animation moves on
		assertEquals(600, special.summons[0].armor, 0.01);
		assertTrue(special.summons[0].state < EnemyBase.STATE_DYING);
		Set<Class> seen = new HashSet<Class>();
		play(a, 250, seen, () -> { });
		assertTrue(seen.contains(ArcProjectile.class));// only the archer shoots arrows here

		MainGameActivity b = open(5, 0);
		float[] places = {390, 130, 350, 130, 430, 130, 190, 240, 230, 240, 500, 240, 540, 240};
		assertEquals(7, b.soldiers.size());
		for (int i = 0; i < 7; i++) {
			assertEquals(places[2 * i], ((SoldierUnit) b.soldiers.get(i)).posX, 0.01);
			assertEquals(places[2 * i + 1], ((SoldierUnit) b.soldiers.get(i)).posY, 0.01);
		}
		assertTrue(play(b, 250, seen, () -> {
			for (Object o : b.soldiers) {// each fights from beside its enemy
				SoldierUnit u = (SoldierUnit) o;
				if (u.state == EnemyBase.STATE_FIGHTING && u.target.state == Enemy.STATE_FIGHTING) {
					// A fighting soldier stands half of both widths from its enemy's x.
					assertEquals((u.target.bodySprite.getWidth() + u.body.getWidth()) / 2, Math.abs(u.posX - u.target.x), 0.01);
				}
			}
			for (Enemy e : b.enemies) {// one killed stays dead
				assertTrue(e.state >= Enemy.STATE_DEAD || e.health > 0);
			}
		}).health <= 0);// no towers: the soldiers killed it
	}
}
