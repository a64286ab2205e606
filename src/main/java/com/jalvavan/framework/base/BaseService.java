package com.jalvavan.framework.base;

import android.app.Service;
import android.content.Context;

import com.jalvavan.framework.utils.Logger;

/**
 * Service base class: sets context in onCreate and logs under the concrete
 * subclass's name.
 */
public abstract class BaseService extends Service {

	/**
	 * Set to this in onCreate; null before then.
	 */
	public Context context;

	private String logTag = this.getClass().getName();

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public void log(String message) {
		Logger.info(logTag, message);
	}
}
