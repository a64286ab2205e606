/*
 * One process-wide instance, built on the application context, owns three query objects and
 * registers itself for HTTP result broadcasts. Each search sets a flag that is true only if its
 * query was actually sent. onSuccess matches the response URL against each query and reads a
 * search answer only while that query's flag is set. A key response is stored in
 * SundriesInfoPrefs, and candidate arrays go to the single callback.
 */
package com.jalvavan.dongfangime.ime.cloud;

import android.content.Context;

import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.cloud2.CodeQuery;
import com.jalvavan.dongfangime.ime.cloud2.NineKeyCloudQuery;
import com.jalvavan.dongfangime.ime.cloud2.PinYinCloudQuery;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.NetworkUtils;
import com.jalvavan.framework.utils.StringUtils;

/**
 * Sends the cloud queries of 26-key and 9-key pinyin when cloud input is on for the network in use,
 * and hands each answer to the callback. An answer to a query that a newer query or a stop has
 * replaced is dropped. requestEncryptKey fetches a new encryption key for the queries; it is also
 * fetched at the start while none is stored and cloud input is on.
 */
public class CloudSearchManager implements HttpResultListener {
	/**
	 * Created on the first getInstance call and never cleared.
	 */
	private static CloudSearchManager instance;
	private Context context;
	private PinYinCloudQuery pinyinQuery;
	private NineKeyCloudQuery nineKeyQuery;
	private CodeQuery codeQuery;
	/**
	 * There is only one listener: a new setCallback replaces the old one, and null drops answers.
	 */
	private SearchCallback callback;
	/**
	 * True from a search whose query was sent until the next search or stop. A search that is not
	 * sent clears it, so a late answer from the earlier query is ignored.
	 */
	private boolean pinyinSearching;
	private boolean nineKeySearching;

	private CloudSearchManager(Context context) {
		this.context = context;
		pinyinQuery = new PinYinCloudQuery(context);
		nineKeyQuery = new NineKeyCloudQuery(context);
		codeQuery = new CodeQuery(context);
		// Registers for HTTP result broadcasts so that onSuccess receives the queries' answers.
		new HttpResultBroadReceiver(context, this).register();
	}

	public static synchronized CloudSearchManager getInstance(Context context) {
		if (instance == null) {
			// The application context is used, so the singleton holds no Activity or service.
			instance = new CloudSearchManager(context.getApplicationContext());
			// The key is fetched here only at first creation. If cloud input is off then, no key
			// is fetched until requestEncryptKey is called.
			if (StringUtils.isEmpty(SundriesInfoPrefs.getInstance(context).getCloudInputEncryptKey())
					&& instance.isCloudInputOn()) {
				instance.requestEncryptKey();
			}
		}
		return instance;
	}

	public void setCallback(SearchCallback callback) {
		this.callback = callback;
	}

	/**
	 * Cloud input may be on for all networks, for Wi-Fi or for mobile data.
	 */
	private boolean isCloudInputOn() {
		ImeSettings settings = ImeSettings.getInstance(context);
		// Wi-Fi is checked first, so while Wi-Fi is connected the 3G/4G setting is ignored even if
		// mobile data is also up. With neither connection, cloud input is off.
		if (NetworkUtils.isWifiConnected(context)) {
			return settings.isCloudInputAll() || settings.isCloudInputWifi();
		}
		return NetworkUtils.isMobileConnected(context) && (settings.isCloudInputAll() || settings.isCloudInput3G4G());
	}

	public void searchCloud(String spell) {
		// query returns whether it was sent; when cloud input is off, the query is not tried at
		// all.
		pinyinSearching = isCloudInputOn() && pinyinQuery.query(spell);
	}

	public void stopCloudSearch() {
		// Only the flag is cleared; a request in flight still completes, but its answer is
		// ignored.
		pinyinSearching = false;
	}

	public void searchNineKey(String digits) {
		nineKeySearching = isCloudInputOn() && nineKeyQuery.query(digits);
	}

	public void stopNineKeySearch() {
		nineKeySearching = false;
	}

	public void requestEncryptKey() {
		codeQuery.requestCode();
	}

	@Override
	public void onSuccess(String url, String content, HttpResult result) {
		String[] answer = null;
		// The key response is checked first and is never gated by a flag. It yields no candidates,
		// so answer stays null.
		if (HttpChecker.isSameRequest(codeQuery, url)) {
			String[] codes = codeQuery.parseCodes(content);
			// Only the first code is kept; an empty result or null leaves the stored key as it
			// was.
			if (codes != null && codes.length > 0) {
				SundriesInfoPrefs.getInstance(context).setCloudInputEncryptKey(codes[0]);
			}
		} else if (pinyinSearching && HttpChecker.isSameRequest(pinyinQuery, url)) {
			// Both flags can be true at once; each URL is matched only against its own query.
			answer = pinyinQuery.parseResult(content, null);
		} else if (nineKeySearching && HttpChecker.isSameRequest(nineKeyQuery, url)) {
			answer = nineKeyQuery.parseResult(content);
		}
		// A null answer sends nothing to the callback.
		if (answer != null && callback != null) {
			callback.onCandidatesUpdated(answer);
		}
	}

	@Override
	public void onStart(String url, HttpResult result) {
	}

	@Override
	public void onProgress(String url, long current, long total, HttpResult result) {
	}

	/**
	 * Failures are ignored, and the search flags stay as they were until the next search or stop.
	 */
	@Override
	public void onFailure(String url, HttpResult result) {
	}

	@Override
	public void onCancel(String url, HttpResult result) {
	}
}
