/*
 * Robolectric tests of the level map: after seeding stored stars they open KingdomrushMapActivity,
 * touch nodes and panel buttons by scene coordinates, and check the scene dump, the panel's
 * private fields, the audio settings and the activities started.
 */
package com.melmevel.kingdomrush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.battle.MapSelectionPanel;
import com.melmevel.kingdomrush.battle.SpriteButton;
import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.util.AudioSettings;
import com.melmevel.kingdomrush.util.GameInfo;
import com.melmevel.kingdomrush.util.SoundPlayer;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	private Application app;
	private KingdomrushMapActivity activity;

	@Before
	public void setUp() {
		// Seeds 3, 4 and 1 for the first three levels; the tests below expect these to decide
		// which nodes show, which modes unlock and the star total of 8.
		TestReset.statics();
		app = RuntimeEnvironment.getApplication();
		GameDataManager data = GameDataManager.getInstance(app);
		GameInfo info = data.loadGameInfo();
		info.lv1Num = 3;
		info.lv2Num = 4;
		info.lv3Num = 1;
		data.save();
	}

	/** Opens the map as the start screen does. */
	private KingdomrushMapActivity open() {
		activity = Robolectric.buildActivity(KingdomrushMapActivity.class, new Intent(app, KingdomrushMapActivity.class)).setup().get();
		Screen.run(1);
		return activity;
	}

	/** Touches node i inside its top-left corner (node at mapNodePositions - (20, 40)). */
	private void node(int i) {
		// For a node at (300,240) the touch lands at (285,205), five pixels inside the corner at
		// (280,200).
		Screen.touch(activity, StageConfig.mapNodePositions[i * 2] - 15, StageConfig.mapNodePositions[i * 2 + 1] - 35);
	}

	private MapSelectionPanel panel() {
		return Screen.field(activity, "levelPanel");
	}

	private static int count(String text, String part) {
		// Counts occurrences: the -1 limit keeps a trailing empty piece, so "a#b#" split on "#"
		// gives three pieces and a count of two.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void openingShowsMusicNodesStarsAndTotal() {
		open();
		assertTrue(Screen.<SoundPlayer>field(activity, "soundManager").musics[1].isPlaying());
		String scene = Screen.dump(activity);
		// A node button must show at (280,200) and none at (350,260); star sprites (14x14, image
		// #60) are counted by their y row, and the total reads 3 + 4 + 1 = 8 out of 62.
		assertTrue(scene.contains("Button (up image) (280,200)"));
		assertFalse(scene.contains("Button (up image) (350,260)"));
		assertEquals(3, count(scene, ",280) 14x14 #60\n"));
		assertEquals(3, count(scene, ",210) 14x14 #60\n"));
		assertEquals(1, count(scene, ",270) 14x14 #60\n"));
		assertEquals(1, count(scene, " #1\n"));
		assertTrue(scene.contains("\" 8 / 62\""));
		node(4);
		assertNull(panel());
	}

	@Test
	public void nodeOpensItsStageWithLockedModes() {
		open();
		node(2);
		String scene = Screen.dump(activity);
		assertTrue(scene.contains("\"" + StageConfig.stageTexts[2][0] + "\""));
		assertTrue(scene.contains(StageConfig.stageTexts[2][1]));
		// With lv3Num at 1, both non-campaign modes show a lock (#28), and touching their buttons
		// leaves mode 0 selected.
		assertEquals(2, count(scene, " #28\n"));
		Screen.touch(activity, 205, 335);
		Screen.touch(activity, 265, 335);
		assertEquals(0, panel().selectedMode);
		assertFalse(Screen.dump(activity).contains("英雄模式"));
		Screen.touch(activity, 570, 70);// node 0 has 3 stars: heroic opens, iron stays locked
		node(0);
		assertEquals(1, count(Screen.dump(activity), " #28\n"));
		// Touching x 265 keeps mode 0, while x 205 then selects mode 1.
		Screen.touch(activity, 265, 335);
		assertEquals(0, panel().selectedMode);
		Screen.touch(activity, 205, 335);
		assertEquals(1, panel().selectedMode);
	}

	@Test
	public void modeButtonsSelectTheirMode() {
		open();
		node(1);
		assertEquals(1, panel().stageIndex);
		// Mode buttons at y 335 and x 145, 205 and 265 select modes 0, 1 and 2, each showing its
		// own title text.
		Screen.touch(activity, 205, 335);
		assertEquals(1, panel().selectedMode);
		assertTrue(Screen.dump(activity).contains("\"英雄模式\""));
		assertTrue(Screen.dump(activity).contains("\"" + StageConfig.stageTexts[1][2] + "\""));
		Screen.touch(activity, 265, 335);
		assertEquals(2, panel().selectedMode);
		assertTrue(Screen.dump(activity).contains("\"铁血模式\""));
		Screen.touch(activity, 145, 335);
		assertEquals(0, panel().selectedMode);
		assertTrue(Screen.dump(activity).contains("\"战役模式\""));
	}

	@Test
	public void startOpensTheBattleWithLevelAndMode() {
		open();
		node(1);
		Screen.touch(activity, 205, 335);
		// The start button at (505,335) must launch the battle with the panel's stage index as
		// "level" and the selected mode as "state", then finish the map.
		Screen.touch(activity, 505, 335);
		Intent battle = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainGameActivity.class.getName(), battle.getComponent().getClassName());
		assertEquals(1, battle.getIntExtra("level", -1));
		assertEquals(1, battle.getIntExtra("state", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeHidesThePanelAndNodesAnswerAgain() {
		open();
		node(1);
		// While the panel is open, touching node 3 or the point (110,320) must leave the stage at
		// 1.
		node(3);
		Screen.touch(activity, 110, 320);
		assertEquals(1, panel().stageIndex);
		Screen.touch(activity, 570, 70);
		assertFalse(Screen.dump(activity).contains(StageConfig.stageTexts[1][0]));
		// After closing, the start and campaign positions must do nothing; node 2 then reopens the
		// panel with its campaign lock still hidden.
		Screen.touch(activity, 505, 335);
		Screen.touch(activity, 145, 335);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(Screen.dump(activity).contains("战役模式"));
		node(2);
		assertEquals(2, panel().stageIndex);
		assertTrue(Screen.dump(activity).contains(StageConfig.stageTexts[2][0]));
		SpriteButton campaign = Screen.<SpriteButton[]>field(panel(), "modeButtons")[0];
		assertFalse(Screen.<Sprite>field(campaign, "lockedSprite").isVisible());// never locked, shown again
	}

	@Test
	public void musicAndSoundButtonsSwitchTheirSetting() {
		// Sound starts off. Touching (10,10) switches music and (75,10) switches sound; slot 4 of
		// the private sounds array fills only on the music touch made while sound is on.
		AudioSettings.disableSound(app);
		open();
		SoundPlayer sound = Screen.field(activity, "soundManager");
		Sprite musicMark = Screen.field(activity, "musicToggle");
		Sprite soundMark = Screen.field(activity, "soundToggle");
		assertFalse(soundMark.isVisible());
		Screen.touch(activity, 10, 10);
		assertFalse(AudioSettings.isMusicEnabled(app));
		assertFalse(musicMark.isVisible());
		assertFalse(sound.musics[1].isPlaying());
		assertNull(Screen.<Object[]>field(sound, "sounds")[4]);
		Screen.touch(activity, 75, 10);
		assertTrue(AudioSettings.isSoundEnabled(app));
		assertTrue(soundMark.isVisible());
		Screen.touch(activity, 10, 10);
		assertTrue(AudioSettings.isMusicEnabled(app));
		assertTrue(musicMark.isVisible());
		assertTrue(sound.musics[1].isPlaying());
		assertNotNull(Screen.<Object[]>field(sound, "sounds")[4]);
	}

	@Test
	public void skillButtonOpensSkillsAndBackClosesTheMap() {
		open();
		// The skill button at (405,395) must start SkillPointActivity and finish the map, while
		// back finishes the map with nothing started.
		Screen.touch(activity, 405, 395);
		assertEquals(SkillPointActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		open().onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
