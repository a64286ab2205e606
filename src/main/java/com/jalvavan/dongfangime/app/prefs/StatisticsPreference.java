/*
 * Holds the per-day active-user bookkeeping that StatUtils.recordActiveUser reads and updates: the
 * day's timestamp, the day's input count and whether the active-user event was already sent.
 * getInstance keeps one instance built from the application context.
 */
package com.jalvavan.dongfangime.app.prefs;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class StatisticsPreference extends BasePreference {
	private static StatisticsPreference instance = null;

	public StatisticsPreference(Context activity) {
		super(activity);
		prefName = "StatisticsPreference";
	}

	public static StatisticsPreference getInstance(Context ctx) {
		if (instance == null) {
			instance = new StatisticsPreference(ctx.getApplicationContext());
		}
		return instance;
	}

	
	private final String KeyInputNum = "inupt_num";
	private final String KeyDatetime = "datetime";
	private final String KeySend = "send";
	
	public void setSend(boolean value) {
		putBoolean(KeySend, value);
	}
	
	public boolean isSend() {
		return getBoolean(KeySend);
	}
	
	public void setDatetime(long ms) {
		putLong(KeyDatetime, ms);
	}
	
	/**
	 * Returns a boxed Long, which StatUtils passes straight to DateUtils.isToday.
	 */
	public Long getDatetime() {
		return getLong(KeyDatetime);
	}
	
	public void setInputNum(int value) {
		putInt(KeyInputNum, value);
	}
	
	public int getInputNum() {
		return getInt(KeyInputNum);
	}
}
