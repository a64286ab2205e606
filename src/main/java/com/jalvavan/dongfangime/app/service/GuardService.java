/*
 * Background Android service that, once created, keeps four broadcast receivers registered and
 * runs an hourly task until it is destroyed. onCreate registers an HttpResultBroadReceiver wired
 * to GuardResultListener, which reads dailyReportRequest and firstStartRequest from this class to
 * match finished URLs. It then registers the user-IME, synchronous and lexicon receivers, stores
 * the current time as the first start time on every creation, and schedules the timer. onDestroy
 * undoes this: it stops the timer, unregisters each receiver and nulls it, and releases
 * ListenUninstallProcess. Every client that binds gets one shared GuardBinder pointing back at
 * this service.
 */
package com.jalvavan.dongfangime.app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.BroadcastReceiver.LexiconBroadcastReceiver;
import com.jalvavan.dongfangime.app.BroadcastReceiver.SynchronousBroadcastReceiver;
import com.jalvavan.dongfangime.app.BroadcastReceiver.UserUseImeBroadcastReceiver;
import com.jalvavan.dongfangime.app.prefs.SundriesPreference;
import com.jalvavan.dongfangime.app.request.ResultCodeCheckRequest;
import com.jalvavan.dongfangime.app.request.ResultCodeRequest;
import com.jalvavan.framework.base.BaseService;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.ListenUninstallProcess;

import java.util.Timer;

/**
 * 守护程服务
 */
public class GuardService extends BaseService {

	private NotificationManager notificationManager;
	private String appName;
	
	private GuardBinder binder;
	
	private UserUseImeBroadcastReceiver userUseImeReceiver;

	private SynchronousBroadcastReceiver synchronousReceiver;
	
	private LexiconBroadcastReceiver lexiconReceiver;
	
	/**
	 * Built with this instance so its onSuccess can read the two request fields below and this
	 * service's context.
	 */
	private HttpResultListener httpListener = new GuardResultListener(this);
	
	private HttpResultBroadReceiver httpResultReceiver;
	
	private Timer timer;
	
	private int state = Service.START_NOT_STICKY ;

	ResultCodeCheckRequest dailyReportRequest;
	ResultCodeRequest firstStartRequest;
	
	/**
	 * Android calls onCreate only when the service is not already running, so repeated calls do
	 * not register the receivers twice.
	 */
	public static void start(Context context) {
		Intent service = new Intent(context, GuardService.class);
		context.startService(service);
	}

	public void scheduleHourlyTimer(){
		// Cancelling first keeps a single Timer alive when this is called again, and a cancelled
		// java.util.Timer cannot take new tasks, so a fresh one is built.
		cancelHourlyTimer();
		log("startTimer");
		timer = new Timer();
		// The first run comes 2 seconds (1000*2 ms) after scheduling, then every 3600000 ms, which
		// is one hour, on the Timer's own background thread.
		timer.schedule(new HourlyTimerTask(this), 1000*2, 3600000);
	}
	public void cancelHourlyTimer(){
		log("closeTimer");
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public IBinder onBind(Intent intent) {

		log("onBind");
		// Created on the first bind and reused, so every client gets the same binder.
		if (binder == null) {
			binder = new GuardBinder(this);
		}
		return binder;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		
		log("onCreate..");

		appName = getString(R.string.app_name);
		
		httpResultReceiver = new HttpResultBroadReceiver(context, httpListener);
		httpResultReceiver.register();
		
		// 注册打开输入法的广播 接收器
		userUseImeReceiver = new UserUseImeBroadcastReceiver(context);
		userUseImeReceiver.register();
		
		synchronousReceiver = new SynchronousBroadcastReceiver(context);
		synchronousReceiver.register();

		// 注册词库的广播接收器
		lexiconReceiver = new LexiconBroadcastReceiver(context);
		lexiconReceiver.register();

		//添加首次启动App的时间
		SundriesPreference sundries = SundriesPreference.getInstance(context);
		if(sundries != null){
			sundries.setFirstStartTime( System.currentTimeMillis());
		}
		
		scheduleHourlyTimer();
	}

	@Override
	public void onDestroy() {
		log("onDestroy..");
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		stopForeground(true);
		cancelHourlyTimer();
		if(httpResultReceiver != null){
			httpResultReceiver.unregister();
			httpResultReceiver = null;
		}
		
		ListenUninstallProcess listenProcess = ListenUninstallProcess.getInstance(context);
		if(listenProcess != null){
			listenProcess.release();
		}
		
		if (userUseImeReceiver != null) {
			userUseImeReceiver.unregister();
			userUseImeReceiver = null;
		}
		if (synchronousReceiver != null) {
			synchronousReceiver.unregister();
			synchronousReceiver = null;
		}

		if (lexiconReceiver != null) {
			lexiconReceiver.unregister();
			lexiconReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		log("onRebind..");
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log("onStart..");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log("onStartCommand..");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log("onUnbind..");
		return super.onUnbind(intent);
	}
}
