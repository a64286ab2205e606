/*
 * Maps CustomSkin objects to SQLite rows. save writes by name, the finders read through one query
 * helper that builds a CustomSkin from each row, and delete removes by id. Each public method
 * closes the helper's database when done, so every call opens it again.
 */
package com.jalvavan.dongfangime.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvavan.dongfangime.app.entity.CustomSkin;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom skins made from photos, one row each. The row id is the skin's skinType, the name its
 * background file name.
 */
public class CustomSkinDao extends SQLiteOpenHelper {

	private static final String TABLE = "custom_skin";

	public CustomSkinDao(Context context) {
		super(context, "custom_skin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE name keeps one row per background file. With AUTOINCREMENT, the id of a
		// deleted skin is never handed to a later one.
		db.execSQL("CREATE TABLE custom_skin (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE,"
				+ " path TEXT, brightness INTEGER, key_alpha INTEGER, text_color INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Updates the row of the same name (an edited skin keeps its id), else inserts a new one.
	 */
	public boolean save(CustomSkin skin) {
		ContentValues values = new ContentValues();
		values.put("name", skin.getBackgroundPath());
		values.put("path", skin.getPortraitPath());
		values.put("brightness", skin.getBrightness());
		values.put("key_alpha", skin.getKeyAlpha());
		values.put("text_color", skin.getTextColorIndex());
		SQLiteDatabase db = getWritableDatabase();
		// The update runs first. If the name is already stored, it changes that row and keeps its
		// _id; only when it matches 0 rows is an insert tried, and -1 from the insert means
		// failure. Short-circuit evaluation means no insert follows a successful update.
		boolean saved = db.update(TABLE, values, "name = ?", new String[] { skin.getBackgroundPath() }) > 0
				|| db.insert(TABLE, null, values) != -1;
		// This closes the helper's connection; the next call opens it again.
		close();
		return saved;
	}

	/**
	 * Every skin in the order they were made; callers leave out the incomplete ones themselves.
	 */
	public List<CustomSkin> findSkins(String currentSkinName) {
		// A null where clause reads all rows, ordered by _id.
		return query(null);
	}

	public CustomSkin findById(int id) {
		List<CustomSkin> skins = query("_id = ?", String.valueOf(id));
		// Ids are unique, so the list has at most one element. The result is null when the id is
		// absent.
		return skins.isEmpty() ? null : skins.get(0);
	}

	public CustomSkin findByName(String name) {
		// The name column is UNIQUE, so at most one row matches.
		List<CustomSkin> skins = query("name = ?", name);
		return skins.isEmpty() ? null : skins.get(0);
	}

	public boolean delete(int id) {
		// Returns true only when a row with that id existed.
		boolean deleted = getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) }) > 0;
		close();
		return deleted;
	}

	private List<CustomSkin> query(String where, String... args) {
		List<CustomSkin> skins = new ArrayList<CustomSkin>();
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "_id", "name", "path", "brightness", "key_alpha", "text_color" },
				where, where == null ? null : args, null, null, "_id");
		while (cursor.moveToNext()) {
			CustomSkin skin = new CustomSkin();
			// _id becomes skinType, which is the id that findById and delete take.
			skin.setSkinType(cursor.getInt(0));
			skin.setBackgroundPath(cursor.getString(1));
			skin.setPortraitPath(cursor.getString(2));
			skin.setBrightness(cursor.getInt(3));
			skin.setKeyAlpha(cursor.getInt(4));
			skin.setTextColorIndex(cursor.getInt(5));
			// Every stored skin is marked version 2, which keeps it off SkinGridAdapter's
			// version-1 branch.
			skin.setVersion(2);
			skins.add(skin);
		}
		cursor.close();
		close();
		return skins;
	}
}
