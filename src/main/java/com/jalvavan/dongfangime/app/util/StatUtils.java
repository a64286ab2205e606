/*
 * Wraps the statistics library calls the app makes: channel setup, send mode, labelled and timed
 * events, and a once-per-day active-user report. Each event method checks the enabled flag and a
 * non-null context before calling StatService. recordActiveUser keeps its daily counters in
 * StatisticsPreference.
 */
package com.jalvavan.dongfangime.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalvavan.dongfangime.app.prefs.StatisticsPreference;
import com.jalvavan.framework.utils.DateUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

/**
 * 应用统计组件。
 */
public class StatUtils {
	private static boolean enabled = true;

	public static void setSendPeriod() {
		if(enabled) {
			StatConfig.a(60);
		}
	}
	
	/**
	 * 初始化统计设置。
	 * 
	 * @param context
	 *            当前 Context。
	 */
	public static void initStat(Context context) {
		// 设置渠道。
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// String concatenation turns any meta-data type into text, and a missing
			// InstallChannel entry becomes the string "null".
			String channel = ""+metaData.get("InstallChannel");
			StatConfig.a(context, channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录活跃用户数
	 * 
	 * @param context
	 * @param inputNum
	 */
	public static void recordActiveUser(Context context, int inputNum) {
		StatisticsPreference pref = StatisticsPreference.getInstance(context);
		Long date = pref.getDatetime();
		int inputCount = 0;
		int oldInputNum = pref.getInputNum();
		// There are three cases. A call on the stored day while the count is below 2 adds
		// inputNum; a call on another day resets the date, the count and the sent flag; otherwise
		// the stored count stays. Example: inputs of 1 and then 1 on one day give 1, then 2, which
		// triggers the report once, and later calls that day keep 2 and send nothing.
		if(DateUtils.isToday(date) && oldInputNum < 2) {
			inputCount = inputNum + oldInputNum;
			pref.setInputNum(inputCount);
		} else if(!DateUtils.isToday(date)) {
			pref.setSend(false);
			pref.setDatetime(System.currentTimeMillis());
			pref.setInputNum(inputNum);
			inputCount = inputNum;
		} else {
			inputCount = oldInputNum;
		}
		boolean isSend = pref.isSend();
		// The sent flag set after reporting blocks any repeat until a new day resets it.
		if (inputCount >= 2 && !isSend) {
			StatUtils.onEventWithLabel(context, "SRF_10003", "active_user");
			com.a.a.b.a(context, "SRF_10003", "active_user");
			pref.setSend(true);
		} 
	}

	/**
	 * 记录：事件 开始 。
	 * 
	 * @param context
	 *            当前 Context。
	 * @param eventId
	 *            事件 ID。
	 */
	public static void onEvent(Context context, String eventId) {
		if (enabled && context != null) {
			StatService.a(context);
			StatService.a(context,eventId);
		}
	}

	/**
	 * 记录：事件 开始。
	 * 
	 * @param context
	 *            当前 Context。
	 * @param eventId
	 *            事件 ID。
	 * @param label
	 *            事件 标签。
	 */
	public static void onEventWithLabel(Context context, String eventId,
			String label) {
		if (enabled && context != null) {
			StatService.a(context,eventId,label);
		}
	}

	
	/**
	 * Batch mode selects the BATCH send strategy; otherwise reports go out under APP_LAUNCH.
	 */
	public static void setStatMode(boolean isBatch) {
		if(isBatch) {
			StatConfig.a(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);
			StatConfig.d(false);
		}else {
			StatConfig.a(false);
			StatConfig.c(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}
	}
	
	/**
	 * 记录：事件 结束。
	 * 
	 * @param context
	 *            当前 Context。
	 * @param eventId
	 *            事件 ID。
	 */
	public static void onEventEnd(Context context, String eventId) {
		if (enabled && context != null) {
			StatService.b(context);
			StatService.b(context,eventId);
		}
	}

}
