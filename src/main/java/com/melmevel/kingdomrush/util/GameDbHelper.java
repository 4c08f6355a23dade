/*
 * Creates the kingdomrush.db schema at version 1: one game_info table with an autoincrement id and
 * twenty integer counters, seeded with a single row.
 */
package com.melmevel.kingdomrush.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper {

	public GameDbHelper(Context context) {
		super(context, "kingdomrush.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// Column names must match the keys that GameInfo writes and reads.
		sql.append("create table game_info(");
		sql.append("id integer");
		sql.append(" primary key autoincrement");
		sql.append(", arrow_num integer");
		sql.append(", soilder_num integer");
		sql.append(", magic_num integer");
		sql.append(", stone_num integer");
		sql.append(", fire_num integer");
		sql.append(", fighter_num integer");
		sql.append(", lv1_num integer");
		sql.append(", lv2_num integer");
		sql.append(", lv3_num integer");
		sql.append(", lv4_num integer");
		sql.append(", lv5_num integer");
		sql.append(", lv6_num integer");
		sql.append(", lv7_num integer");
		sql.append(", lv8_num integer");
		sql.append(", lv9_num integer");
		sql.append(", lv10_num integer");
		sql.append(", lv11_num integer");
		sql.append(", lv12_num integer");
		sql.append(", lv13_num integer");
		sql.append(", lv14_num integer");
		sql.append(")");
		db.execSQL(sql.toString());
		// The seed row comes from a new GameInfo, so every counter starts at 0 and SQLite assigns
		// the id.
		db.insert("game_info", null, new GameInfo().toContentValues());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it, so the stored counts reset to the
		// zero seed row.
		String sql = "drop table if exists game_info";
		db.execSQL(sql);
		onCreate(db);
	}

}
