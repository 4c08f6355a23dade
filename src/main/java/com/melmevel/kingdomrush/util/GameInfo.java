/*
 * Holds one row of game_info as twenty public int counters and converts it both ways:
 * toContentValues for insert or update, and fromCursor for reading a query result. Each field maps
 * to the snake_case column of the same name. The id column is left out in both directions, so
 * SQLite keeps assigning it.
 */
package com.melmevel.kingdomrush.util;

import android.content.ContentValues;
import android.database.Cursor;

public class GameInfo {

	/**
	 * Fields default to 0, which is what the seed row inserted by GameDbHelper holds.
	 */
	public int arrowNum;
	public int soilderNum;
	public int magicNum;
	public int stoneNum;
	public int fireNum;
	public int fighterNum;
	/**
	 * lv1Num to lv14Num pair with the columns lv1_num to lv14_num.
	 */
	public int lv1Num;
	public int lv2Num;
	public int lv3Num;
	public int lv4Num;
	public int lv5Num;
	public int lv6Num;
	public int lv7Num;
	public int lv8Num;
	public int lv9Num;
	public int lv10Num;
	public int lv11Num;
	public int lv12Num;
	public int lv13Num;
	public int lv14Num;

	/**
	 * Keys are column names. Because id is absent, the result can go straight to insert without
	 * clashing with the autoincrement key.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("arrow_num", arrowNum);
		values.put("soilder_num", soilderNum);
		values.put("magic_num", magicNum);
		values.put("stone_num", stoneNum);
		values.put("fire_num", fireNum);
		values.put("fighter_num", fighterNum);
		values.put("lv1_num", lv1Num);
		values.put("lv2_num", lv2Num);
		values.put("lv3_num", lv3Num);
		values.put("lv4_num", lv4Num);
		values.put("lv5_num", lv5Num);
		values.put("lv6_num", lv6Num);
		values.put("lv7_num", lv7Num);
		values.put("lv8_num", lv8Num);
		values.put("lv9_num", lv9Num);
		values.put("lv10_num", lv10Num);
		values.put("lv11_num", lv11Num);
		values.put("lv12_num", lv12Num);
		values.put("lv13_num", lv13Num);
		values.put("lv14_num", lv14Num);

		return values;
	}

	/**
	 * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
	 * The query must also return all twenty columns under these names.
	 */
	public static GameInfo fromCursor(Cursor result) {
		GameInfo info = new GameInfo();
		info.arrowNum = result.getInt(result.getColumnIndex("arrow_num"));
		info.soilderNum = result.getInt(result.getColumnIndex("soilder_num"));
		info.magicNum = result.getInt(result.getColumnIndex("magic_num"));
		info.stoneNum = result.getInt(result.getColumnIndex("stone_num"));
		info.fireNum = result.getInt(result.getColumnIndex("fire_num"));
		info.fighterNum = result.getInt(result.getColumnIndex("fighter_num"));
		info.lv1Num = result.getInt(result.getColumnIndex("lv1_num"));
		info.lv2Num = result.getInt(result.getColumnIndex("lv2_num"));
		info.lv3Num = result.getInt(result.getColumnIndex("lv3_num"));
		info.lv4Num = result.getInt(result.getColumnIndex("lv4_num"));
		info.lv5Num = result.getInt(result.getColumnIndex("lv5_num"));
		info.lv6Num = result.getInt(result.getColumnIndex("lv6_num"));
		info.lv7Num = result.getInt(result.getColumnIndex("lv7_num"));
		info.lv8Num = result.getInt(result.getColumnIndex("lv8_num"));
		info.lv9Num = result.getInt(result.getColumnIndex("lv9_num"));
		info.lv10Num = result.getInt(result.getColumnIndex("lv10_num"));
		info.lv11Num = result.getInt(result.getColumnIndex("lv11_num"));
		info.lv12Num = result.getInt(result.getColumnIndex("lv12_num"));
		info.lv13Num = result.getInt(result.getColumnIndex("lv13_num"));
		info.lv14Num = result.getInt(result.getColumnIndex("lv14_num"));
		return info;
	}

}
