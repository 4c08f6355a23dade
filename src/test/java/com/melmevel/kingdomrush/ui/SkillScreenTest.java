/*
 * Drives the skill point screen under Robolectric. setUp stores a saved game and opens the screen
 * on it. tier() touches one tier node by its tree and tier index. trees() turns the screen's node
 * and label arrays and its points text into one string, so each test can check the whole screen in
 * a single comparison. The tests cover which tiers answer a touch, learning a tier, and the done,
 * cancel, reset and back actions.
 */
package com.melmevel.kingdomrush.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.battle.SpriteButton;
import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.util.GameInfo;

import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stars 8 (3+3+2); arrow tiers 0-1 (2) and fighter tier 0 (2) learned, so 4 points are left. */
@RunWith(RobolectricTestRunner.class)
public class SkillScreenTest {
	private SkillPointActivity activity;

	@Before
	public void setUp() {
		TestReset.statics();
		GameInfo info = data().loadGameInfo();
		// Stars earned per level; they add up to the 8 points on hand.
		info.lv1Num = 3;
		info.lv2Num = 3;
		info.lv3Num = 2;
		// Points spent per tree are stored as totals: arrow 2, fighter 2.
		info.arrowNum = 2;
		info.fighterNum = 2;
		// Saved first, because the screen reads the stored game when it opens.
		data().save();
		activity = open();
	}

	private static GameDataManager data() {
		return GameDataManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private static SkillPointActivity open() {
		SkillPointActivity screen = Robolectric.buildActivity(SkillPointActivity.class).setup().get();
		// Lets the scene run half a second before any touch is sent.
		Screen.run(0.5);
		return screen;
	}

	private void tier(int tree, int tier) {
		// Trees are 95 apart from x 150, and tiers 60 apart going up from y 315; tier(5, 1)
		// touches (625, 255).
		Screen.touch(activity, tree * 95 + 150, 315 - tier * 60);
	}

	/** Per tree, a letter per tier: L learned, o answers a touch, '-' locked; then the points. */
	private String trees(SkillPointActivity screen) {
		SpriteButton[][] nodes = Screen.field(screen, "skillNodes");
		Text[][] labels = Screen.field(screen, "skillLabels");
		StringBuilder out = new StringBuilder();
		// Six trees of five tiers each; a hidden cost label marks a learned tier.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 5; j++) {
				out.append(!labels[i][j].isVisible() ? 'L' : nodes[i][j].locked ? '-' : 'o');
				// the cost label is white on a tier that answers, grey on a locked one
				assertEquals(nodes[i][j].locked ? 0.6f : 1f, labels[i][j].getRed(), 0.01f);
			}
			out.append(' ');
		}
		// The points left follow the six tree groups.
		return out + Screen.<Text>field(screen, "pointsText").getText().toString();
	}

	private static String started(Activity from) {
		// The class of the activity the shadow recorded as started next.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void openShowsStarsLessSpentAndOnlyPayableNextTiersAnswer() {
		// Tree 0 has learned tiers 0-1 and tree 5 tier 0, so each tree's next tier answers.
		assertEquals("LLo-- o---- o---- o---- o---- Lo--- 4", trees(activity));
		// Touching tiers that show as locked changes nothing.
		tier(0, 3);
		tier(5, 2);
		assertEquals("LLo-- o---- o---- o---- o---- Lo--- 4", trees(activity));
	}

	@Test
	public void touchingATierLearnsItAndRefreshesTheTrees() {
		// Fighter tier 1 raises the fighter total from 2 to 5, costing 3 of the 4 points; the 1
		// left pays for no next tier but tier 0 of the untouched trees.
		tier(5, 1);
		assertEquals("LL--- o---- o---- o---- o---- LL--- 1", trees(activity));
		// Locked, locked, and already learned: none of these spends a point.
		tier(5, 2);
		tier(0, 2);
		tier(5, 1);
		assertEquals("LL--- o---- o---- o---- o---- LL--- 1", trees(activity));
		// Spent points are kept per tree as totals, not per tier.
		assertArrayEquals(new int[] {2, 0, 0, 0, 0, 5}, Screen.<int[]>field(activity, "spentPoints"));
	}

	@Test
	public void doneStoresTheSpentPointsAndOpensTheMap() {
		tier(5, 1);
		tier(3, 0);
		// The done button; tier(3, 0) above spent the last point.
		Screen.touch(activity, 615, 442);
		assertEquals(KingdomrushMapActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
		// A fresh screen shows what was stored.
		assertEquals("LL--- ----- ----- L---- ----- LL--- 0", trees(open()));
		TestReset.statics();
		// The stored values are read back, not the screen's own state.
		GameInfo battle = data().getGameInfo();
		assertEquals(5, battle.fighterNum);
		assertEquals(1, battle.stoneNum);
		assertEquals(2, battle.arrowNum);
	}

	@Test
	public void cancelGoesBackToTheStoredTreesAndResetRefundsThem() {
		tier(5, 1);
		// Cancel brings back the stored trees and the 4 points.
		Screen.touch(activity, 515, 442);
		assertEquals("LLo-- o---- o---- o---- o---- Lo--- 4", trees(activity));
		// Reset refunds all 8 points, so only tier 0 of each tree answers.
		Screen.touch(activity, 295, 442);
		assertEquals("o---- o---- o---- o---- o---- o---- 8", trees(activity));
		// Neither button leaves the screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Reset is not stored: the arrow total stays 2.
		assertEquals(2, data().loadGameInfo().arrowNum);
	}

	@Test
	public void backReturnsToTheMapWithoutStoring() {
		tier(3, 0);
		// Back leaves without storing the stone tier learned just before.
		activity.onBackPressed();
		assertEquals(KingdomrushMapActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
		assertEquals(0, data().loadGameInfo().stoneNum);
	}
}
