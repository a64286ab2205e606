/*
 * Work done on each tick of GuardService's hourly Timer, on the Timer thread: it logs the
 * formatted current time and calls requestEncryptKey on CloudSearchManager.
 */
package com.jalvavan.dongfangime.app.service;

import com.jalvavan.dongfangime.ime.cloud.CloudSearchManager;
import com.jalvavan.framework.utils.DateUtils;

import java.util.TimerTask;

/**
 * 每隔一个小时执行此定时任务
 *
 */
public class HourlyTimerTask extends TimerTask {

	final GuardService service;
	
	public HourlyTimerTask(GuardService service){
		this.service = service;
	}

	@Override
	public void run() {
		service.log("EveryHourTimerTask run()" + DateUtils.formatTime(System.currentTimeMillis()));
		CloudSearchManager.getInstance(service.context).requestEncryptKey();
	}

}
