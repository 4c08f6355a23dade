/*
 * Opens the start screen, runs it for a second, and reads its sound player. It then checks that
 * the title music plays, that a touch away from the start button starts nothing, and that a touch
 * on the button opens the map, finishes the screen, stops the music and fills sound slot 4.
 */
package com.melmevel.kingdomrush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.util.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	private KingdomrushActivity activity;
	private SoundPlayer sound;

	@Before
	public void setUp() {
		TestReset.statics();
		activity = Robolectric.buildActivity(KingdomrushActivity.class).setup().get();
		Screen.run(1);
		sound = Screen.field(activity, "soundPlayer");
	}

	@Test
	public void touchingTheStartButtonOpensTheMap() {
		assertTrue(sound.musics[0].isPlaying());
		// Touching (100, 100), away from the button, starts no activity.
		Screen.touch(activity, 100, 100);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The touch lands 128 right and 64 down from (300, 310).
		Screen.touch(activity, 300 + 128, 310 + 64);
		assertEquals(KingdomrushMapActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertFalse(sound.musics[0].isPlaying());
		assertTrue(Screen.<Object[]>field(sound, "sounds")[4] != null);
	}
}
