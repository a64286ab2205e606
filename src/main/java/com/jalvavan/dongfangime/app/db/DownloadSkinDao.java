/*
 * Saves, lists, finds and deletes downloaded skins in SQLite. All reads go through one query
 * helper that builds a DownloadSkin per row, and each method closes the database afterwards.
 */
package com.jalvavan.dongfangime.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins downloaded from the store, one row each, keyed by the server's skin id (skinType), so
 * that "title_id" names the same skin in the store and on the skin home screen.
 */
public class DownloadSkinDao extends SQLiteOpenHelper {

	private static final String TABLE = "download_skin";

	public DownloadSkinDao(Context context) {
		super(context, "download_skin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is a plain INTEGER PRIMARY KEY because install supplies it instead of letting SQLite
		// generate it.
		db.execSQL("CREATE TABLE download_skin (_id INTEGER PRIMARY KEY, name TEXT, path TEXT, preview TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the skin with its local zip path (portraitPath); a skin downloaded again replaces its row.
	 */
	public void install(DownloadSkin skin) {
		ContentValues values = new ContentValues();
		// Writing skinType into _id is what makes the primary key the conflict that
		// CONFLICT_REPLACE resolves.
		values.put("_id", skin.getSkinType());
		values.put("name", skin.getBackgroundPath());
		values.put("path", skin.getPortraitPath());
		values.put("preview", skin.getPreviewPath());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	public List<DownloadSkin> findAll() {
		// Rows come back ordered by server id, not by download time.
		return query(null);
	}

	public DownloadSkin findById(int id) {
		List<DownloadSkin> skins = query("_id = ?", String.valueOf(id));
		// Returns null when the skin is not installed.
		return skins.isEmpty() ? null : skins.get(0);
	}

	public void delete(int id) {
		// Only the row is removed; the file at path is not touched here.
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
		close();
	}

	private List<DownloadSkin> query(String where, String... args) {
		List<DownloadSkin> skins = new ArrayList<DownloadSkin>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id", "name", "path", "preview" },
				where, where == null ? null : args, null, null, "_id");
		while (cursor.moveToNext()) {
			DownloadSkin skin = new DownloadSkin();
			// Only the four stored columns are restored. Title, url, size and the other parcel
			// fields keep whatever a new DownloadSkin gives them.
			skin.setSkinType(cursor.getInt(0));
			skin.setBackgroundPath(cursor.getString(1));
			skin.setPortraitPath(cursor.getString(2));
			skin.setPreviewPath(cursor.getString(3));
			skins.add(skin);
		}
		cursor.close();
		close();
		return skins;
	}
}
