package com.melmevel.kingdomrush.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevel.kingdomrush.util.DatabasePool;
import com.melmevel.kingdomrush.util.GameInfo;

/**
 * Owns the one game_info row. Every caller shares the same cached GameInfo, so a field set on it
 * is what save() and saveSkillData() write back.
 */
public class GameDataManager {
	private static GameDataManager instance;
	private Context context;
	private GameInfo gameInfo;
	private long rowId;

	private GameDataManager(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept, and later contexts are ignored. Tests clear the instance
	 * to start fresh.
	 */
	public static synchronized GameDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new GameDataManager(context);
		}
		return instance;
	}

	public synchronized GameInfo loadGameInfo() {
		SQLiteDatabase db = DatabasePool.getDatabase(context);
		// Ordered by id with a limit of 1, so this reads the lowest-id row.
		Cursor result = db.query("game_info", null, null, null, null, null, "id", "1");
		// GameDbHelper seeds the row when it creates the table, so there is always one to read.
		result.moveToFirst();
		gameInfo = GameInfo.fromCursor(result);
		// Remembered so that save() updates this same row.
		rowId = result.getLong(result.getColumnIndex("id"));
		result.close();
		db.close();
		return gameInfo;
	}

	public synchronized GameInfo loadSkillData() {
		return loadGameInfo();
	}

	/**
	 * Reads the database only on the first call. After that, the cached object is returned.
	 */
	public synchronized GameInfo getGameInfo() {
		if (gameInfo == null) {
			loadGameInfo();
		}
		return gameInfo;
	}

	public synchronized void save() {
		SQLiteDatabase db = DatabasePool.getDatabase(context);
		// getGameInfo() loads first if nothing is cached, so rowId is set before the update.
		db.update("game_info", getGameInfo().toContentValues(), "id = ?", new String[] { String.valueOf(rowId) });
		db.close();
	}

	/**
	 * Skill data lives in the same row, so this writes the whole row.
	 */
	public synchronized void saveSkillData() {
		save();
	}
}
