package com.jalvavan.framework.http.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server session cookie (PHPSESSID), kept in SharedPreferences so that every request, image
 * loads included, carries the same session.
 */
public class SessionCookieManager {
	private final SharedPreferences prefs;

	private SessionCookieManager(Context context) {
		prefs = context.getSharedPreferences("session_cookie", Context.MODE_PRIVATE);
	}

	public static SessionCookieManager getInstance(Context context) {
		return new SessionCookieManager(context);
	}

	/** The stored cookie, "" when none. */
	public String getCookie() {
		return prefs.getString("cookie", "");
	}

	public void setCookie(String cookie) {
		prefs.edit().putString("cookie", cookie).apply();
	}
}
