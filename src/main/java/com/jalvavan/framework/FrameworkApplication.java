package com.jalvavan.framework;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class of the app: keeps the list of live activities, which
 * BaseActivity and BasePreferenceActivity add in onCreate and remove in
 * onDestroy.
 */
public class FrameworkApplication extends Application {

	private final List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
