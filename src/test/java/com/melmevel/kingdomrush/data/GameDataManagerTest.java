/*
 * Robolectric tests of stored settings: progress set on GameDataManager's shared GameInfo and then
 * saved must come back from a new manager, and AudioSettings switches must read back as last set.
 */
package com.melmevel.kingdomrush.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.util.AudioSettings;
import com.melmevel.kingdomrush.util.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataManagerTest {
	private Context context;

	@Before
	public void setUp() {
		TestReset.statics();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void savedProgressIsWhatAFreshLoadReads() {
		GameDataManager manager = GameDataManager.getInstance(context);
		GameInfo info = manager.loadGameInfo();
		// loadGameInfo caches the object it returns, so the fields set on info below are the ones
		// save writes to the row.
		assertSame(info, manager.getGameInfo());
		info.lv2Num = 3;
		info.arrowNum = 4;
		manager.save();

		// Clearing the statics drops the cached GameInfo, so loadSkillData has to read the saved
		// row from the database.
		TestReset.statics();
		GameInfo read = GameDataManager.getInstance(context).loadSkillData();
		assertEquals(3, read.lv2Num);
		assertEquals(4, read.arrowNum);
	}

	@Test
	public void audioSettingsAreReadBack() {
		AudioSettings.disableMusic(context);
		AudioSettings.setSoundEnabled(context, false);
		assertFalse(AudioSettings.isMusicEnabled(context));
		assertFalse(AudioSettings.isSoundEnabled(context));
		AudioSettings.enableSound(context);
		assertEquals(true, AudioSettings.isSoundEnabled(context));
	}
}
