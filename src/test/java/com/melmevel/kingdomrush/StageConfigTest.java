package com.melmevel.kingdomrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Checks the level tables against each other for every level (0-11) and mode (0-2) the map offers,
 * choosing the spawn table the way RouteWalker does.
 */
public class StageConfigTest implements StageConfig, Resettable, Drawable, LevelTable, WaveSchedule {

	/**
	 * Campaign uses campaignWaves for levels 0-9 and levelWaves for levels 10-11.
	 */
	private static int[][][] spawnTable(int level, int mode) {
		if (mode == 0) {
			return level < 10 ? campaignWaves[level] : levelWaves[level - 10];
		}
		return mode == 1 ? heroWaves[level] : ironWaves[level];
	}

	@Test
	public void everyWaveHasOneTimePairAndValidRecords() {
		for (int level = 0; level < 12; level++) {
			for (int mode = 0; mode < 3; mode++) {
				String at = "level " + level + " mode " + mode;
				int[][][] waves = spawnTable(level, mode);
				int[] times = waveTimes[level][mode];
				assertEquals(at + ": one (hint, start) pair per wave", waves.length * 2, times.length);
				// RouteWalker moves to wave k+1 at the last spawn of wave k and sets its clock to the
				// next hint, so both next times must lie after that spawn.
				int lastSpawn = 0;
				for (int k = 0; k < waves.length; k++) {
					int hint = times[k * 2], start = times[k * 2 + 1];
					assertTrue(at + " wave " + k + ": times", hint > lastSpawn && start > hint);
					for (int[] row : waves[k]) {
						// Each spawn record is four ints: time offset, lane, route and enemy kind.
						assertEquals(at + " wave " + k + ": whole records", 0, row.length % 4);
						for (int r = 0; r < row.length; r += 4) {
							// Offsets start at 1 and strictly rise within a row.
							assertTrue(at + " wave " + k + ": offsets rise", row[r] >= 1 && (r == 0 || row[r] > row[r - 4]));
							assertTrue(at + " wave " + k + ": lane", row[r + 1] >= 0 && row[r + 1] <= 2);
							assertTrue(at + " wave " + k + ": route", row[r + 2] < PATHS[level].length);
							int kind = row[r + 3];
							assertTrue(at + " wave " + k + ": kind " + kind,
									Arrays.stream(enemyKinds[level]).anyMatch(x -> x == kind) && kind < unitStats.length);
							// The absolute spawn time, kept as a maximum over all waves so far.
							// Example: start 20 and offset 15 give 35, so the next hint must be
							// above 35.
							lastSpawn = Math.max(lastSpawn, start + row[r]);
						}
					}
				}
			}
		}
	}

	@Test
	public void buildSitesUseExistingPaths() {
		for (int level = 0; level < 12; level++) {
			// Sites are triples of x, y and path index.
			assertEquals(0, TOWER_POSITIONS[level].length % 3);
			for (int i = 2; i < TOWER_POSITIONS[level].length; i += 3) {
				assertTrue("level " + level, TOWER_POSITIONS[level][i] < PATHS[level].length);
			}
		}
		// MainGameActivity puts preset towers on sites 2 and 9 of level 4.
		assertTrue(TOWER_POSITIONS[4].length >= 30);
	}
}
