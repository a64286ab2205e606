/*
 * A plain bean that ConfigDbHelper reads and writes; it holds no logic.
 */
package com.jalvavan.dongfangime.app.entity;

/**
 * The user's record of one day: its date ("yyyy-MM-dd") and a daily count.
 */
public class UserConfig {
	private String date;
	/**
	 * Kept in the daily_count INTEGER column; it is 0 on a new object.
	 */
	private long dailyCount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getDailyCount() {
		return dailyCount;
	}

	public void setDailyCount(long dailyCount) {
		this.dailyCount = dailyCount;
	}
}
