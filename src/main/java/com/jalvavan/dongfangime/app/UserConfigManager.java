/*
 * Holds a single per-day user config record backed by a config database. On creation it loads
 * today's record, or inserts a fresh one with a daily count of zero. refreshConfig trims the table
 * back to today's record.
 */
package com.jalvavan.dongfangime.app;

import android.content.Context;

import com.jalvavan.dongfangime.app.db.ConfigDbHelper;
import com.jalvavan.dongfangime.app.entity.UserConfig;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.DateUtils;

public class UserConfigManager extends LoggingBase {

	private static UserConfigManager instance = null;

	private Context context;

	private ConfigDbHelper dbHelper;

	private UserConfig config;

	private UserConfigManager(Context context) {
		this.context = context;
		this.dbHelper = new ConfigDbHelper(this.context);
		// get local config.
		config = dbHelper.findByDate(DateUtils.getCurrentDate());
		if (config == null) {
			createDefaultConfig();
		}
	}

	/**
	 * Returns null when called with a null context before the first instance exists; later calls
	 * ignore the context passed in.
	 */
	public static synchronized UserConfigManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new UserConfigManager(context);
		}
		return instance;
	}

	private void createDefaultConfig() {
		// create user config
		config = new UserConfig();
		config.setDate(DateUtils.getCurrentDate());
		config.setDailyCount(0L);
		dbHelper.insert(config);
	}

	/**
	 * 刷新用户本地配置，从数据库中取出user.
	 */
	public void refreshConfig() {
		// Today's record is read before deleteAll wipes the table and is then written back, so
		// only today's row remains; reversing the order would lose it.
		config = dbHelper.findByDate(DateUtils.getCurrentDate());
		dbHelper.deleteAll();
		if (config == null) {
			createDefaultConfig();
			return;
		}

		// 更新数据库
		dbHelper.insert(config);
	}

}
