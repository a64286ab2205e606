/*
 * Keeps miscellaneous timestamps and flags: the update check time, the first start time, a
 * first-start report flag, and the last send times for gathered data and type records. The
 * constructor is private, so getInstance is the only way to get an instance; it is synchronized
 * and builds the instance from the application context.
 */
package com.jalvavan.dongfangime.app.prefs;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class SundriesPreference extends BasePreference {

	private static SundriesPreference instance = null;

	private SundriesPreference(Context activity) {
		super(activity);
		prefName = "_SundriesInfo";
	}

	/**
	 * With a null context and no instance yet this returns null; once the instance is built, it is
	 * returned even for a null context.
	 */
	public synchronized static SundriesPreference getInstance(Context ctx) {
		if (instance == null && ctx != null) {
			instance = new SundriesPreference(ctx.getApplicationContext());
		}
		return instance;
	}

	private final String KeyApkUpdateCheckTime = "ApkUpdateCheckTime";
	private final String keyIsSendFirstStartHttp = "IsSendFirstStartHttp";
	private final String keyFirstStartTime = "FirstStartTime";
	private final String keyLastSendEverydayGatherDataTime = "LastSendEverydayGatherDataTime";
	private final String keyLastSendTypeRecordTime = "LastSendTypeRecordTime";

	
	/**
	 * Each time getter here returns 0 when nothing has been stored.
	 */
	public long getLastSendTypeRecordTime(){
		return getLong(keyLastSendTypeRecordTime,0L);
	}
	
	public void setLastSendTypeRecordTime(long value){
		putLong(keyLastSendTypeRecordTime,value);
	}

	public long getFirstStartTime() {
		return getLong(keyFirstStartTime, 0L);
	}

	public void setFirstStartTime(long value) {
		putLong(keyFirstStartTime, value);
	}

	public long getApkUpdateCheckTime() {
		return getLong(KeyApkUpdateCheckTime, 0L);
	}

	public void setApkUpdateCheckTime(long value) {
		putLong(KeyApkUpdateCheckTime, value);
	}

	public void setSendFirstStartHttp(boolean is) {
		putBoolean(keyIsSendFirstStartHttp, is);
	}

	public void setLastSendEverydayGatherDataTime(long value) {
		putLong(keyLastSendEverydayGatherDataTime,value);
	}



}
