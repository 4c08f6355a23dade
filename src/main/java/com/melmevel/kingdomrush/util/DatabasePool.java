/*
 * Hands out writable SQLite databases from a static list of helper and database pairs. Each call
 * reopens and returns the first closed database it finds. If all are open, it adds a new pair, so
 * the list grows by one on every such call.
 */
package com.melmevel.kingdomrush.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Vector;

public class DatabasePool {
	private static Vector connections = new Vector();
	private GameDbHelper helper;
	private SQLiteDatabase database;

	private DatabasePool(Context context) {
		helper = new GameDbHelper(context);
		database = helper.getWritableDatabase();
	}

	public static synchronized SQLiteDatabase getDatabase(Context context) {
		Iterator dbIt = connections.iterator();
		while (dbIt.hasNext()) {
			DatabasePool dbPool = (DatabasePool) (dbIt.next());
			if (!dbPool.database.isOpen()) {
				dbPool.database = dbPool.helper.getWritableDatabase();
				return dbPool.database;
			}
		}
		DatabasePool dbPool = new DatabasePool(context);
		connections.add(dbPool);
		return dbPool.database;
	}
}
