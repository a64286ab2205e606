/*
 * Stores one daily count per date string in a SQLite table. findByDate reads a day back into a
 * UserConfig, and insert overwrites that day's row using the UNIQUE date column.
 */
package com.jalvavan.dongfangime.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvavan.dongfangime.app.entity.UserConfig;

/**
 * The per-day UserConfig rows, one per date.
 */
public class ConfigDbHelper extends SQLiteOpenHelper {

	private static final String TABLE = "user_config";

	public ConfigDbHelper(Context context) {
		super(context, "user_config.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because date is UNIQUE, insert's CONFLICT_REPLACE overwrites an existing day instead of
		// adding a second row. The replaced row gets a new _id.
		db.execSQL("CREATE TABLE user_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT UNIQUE,"
				+ " daily_count INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The row of that date, or null. */
	public UserConfig findByDate(String date) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "daily_count" }, "date = ?",
				new String[] { date }, null, null, null);
		try {
			// A date with no row returns null, not a count of zero.
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserConfig config = new UserConfig();
			config.setDate(date);
			config.setDailyCount(cursor.getLong(0));
			return config;
		} finally {
			// The cursor is closed on both paths; the database itself is left open.
			cursor.close();
		}
	}

	/** Stores the config, replacing the row of the same date. */
	public void insert(UserConfig config) {
		ContentValues values = new ContentValues();
		values.put("date", config.getDate());
		values.put("daily_count", config.getDailyCount());
		// A replace deletes the old row of that date and inserts the new one, so the count is
		// overwritten, not added to.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
