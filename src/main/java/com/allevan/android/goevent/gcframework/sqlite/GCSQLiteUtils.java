/*
 * Passes a query and its ? arguments to SQLiteDatabase.rawQuery; the caller closes the returned
 * Cursor.
 */
package com.allevan.android.goevent.gcframework.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class GCSQLiteUtils {

	private GCSQLiteUtils() {
	}

	public static Cursor rawQuery(final SQLiteDatabase db, final String sql, final String... args) {
		return db.rawQuery(sql, args);
	}
}
