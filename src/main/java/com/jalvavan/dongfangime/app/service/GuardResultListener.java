package com.jalvavan.dongfangime.app.service;

import com.jalvavan.dongfangime.app.UserConfigManager;
import com.jalvavan.dongfangime.app.prefs.SundriesPreference;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

/**
 * 守护进程服务的http数据结果的获取以及处理
 *
 */
class GuardResultListener implements HttpResultListener {

	final GuardService service;
	
	GuardResultListener(GuardService service){
		this.service = service;
	}
	
	/**
	 * Start, progress, failure and cancel leave all state unchanged, so a failed request is never
	 * recorded as sent.
	 */
	@Override
	public void onStart(String url, HttpResult httpResult) {
		
	}

	@Override
	public void onProgress(String url, long fileSize, long downloadedSize,
			HttpResult httpResult) {
		
	}

	/**
	 * Only this callback acts. A URL is matched against dailyReportRequest first, then
	 * firstStartRequest, and any other URL is ignored.
	 */
	@Override
	public void onSuccess(String url, String result, HttpResult httpResult) {
		
		if(HttpChecker.isSameRequest(service.dailyReportRequest, url)){
			// Result code "1" means success. Only then is the send time stored and the config
			// refreshed.
			if("1".equals(service.dailyReportRequest.parseResultCode(result))){
				SundriesPreference sundries = SundriesPreference.getInstance(service.context);
				if(sundries != null){
					sundries.setLastSendEverydayGatherDataTime(System.currentTimeMillis());
				}
				UserConfigManager configPrefs = UserConfigManager.getInstance(service.context);
				if (configPrefs != null) {
					configPrefs.refreshConfig();
				}
			}
		}else if(HttpChecker.isSameRequest(service.firstStartRequest, url)){
			// This reply is read with parseResultFlag, not parseResultCode. A flag of "1" marks
			// the first-start request as sent.
			if("1".equals(service.firstStartRequest.parseResultFlag(result))){
				
				SundriesPreference sundries = SundriesPreference.getInstance(service.context);
				if(sundries != null){
					sundries.setSendFirstStartHttp(true);
				}
			}
		}
	}

	@Override
	public void onCancel(String url, HttpResult httpResult) {
		
	}

	@Override
	public void onFailure(String url, HttpResult httpResult) {
		
	}

}
