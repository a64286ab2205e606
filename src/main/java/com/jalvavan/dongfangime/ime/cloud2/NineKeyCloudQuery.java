/*
 * Builds and sends nine-key cloud queries and parses the reply into a status, pinyin and Chinese
 * triple. query joins the stored encryption key, the key, a fixed mode 0, version, device id,
 * login id, encoded signature and appId, then encodes the whole string as the param value. When
 * parseResult sees status "0", it asks CloudSearchManager for a new encryption key, and the next
 * query reads that key from preferences.
 */
package com.jalvavan.dongfangime.ime.cloud2;

import android.content.Context;

import com.jalvavan.dongfangime.ime.cloud.CloudSearchManager;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.CryptoUtils;
import com.jalvavan.framework.utils.DeviceUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九宫格联想提示
 * 
 * 参数明文格式：key:value&mode&version&mac&loginid&sign&appid
 * 
 * 返回的结果为包含status、pinyin、chinese字段的json，只解析第一条结果
 */
public class NineKeyCloudQuery extends HttpChecker {

	/**
	 * Fetched lazily on the first key refresh and reused for every later refresh from this
	 * instance.
	 */
	private CloudSearchManager dataManager;
	private final String appId;
	private final String version;

	public NineKeyCloudQuery(Context context) {
		super(context);

		version = "1.1.2";
		appId = "203";
	}

	private void refreshEncryptKey() {
		if (dataManager == null) {
			dataManager = CloudSearchManager.getInstance(context);
		}
		dataManager.requestEncryptKey();
	}

	/**
	 * 查询
	 */
	public boolean query(String key) {
		Logger.debug("9key", "9key=key=" + key);

		SundriesInfoPrefs sp = SundriesInfoPrefs.getInstance(context);
		String code = sp.getCloudInputEncryptKey();
		// With no stored key, a refresh is requested and the preference is read once more. The
		// query then goes ahead with that value.
		if (StringUtils.isEmpty(code)) {
			this.refreshEncryptKey();
			code = sp.getCloudInputEncryptKey();
		}
		code += ":" + key; // key:value
		// key:value&mode&version&mac&loginid&sign&appid，mode固定为0
		String mac = DeviceUtils.getDeviceId(context);
		String uid = sp.getLoginId();
		int mode = 0;
		StringBuffer src = new StringBuffer();
		src.append(code).append("&");
		src.append(mode).append("&");
		src.append(version).append("&");
		src.append(mac).append("&");
		src.append(uid).append("&");
		src.append(CryptoUtils.encode(DeviceUtils.getSignature(context)))
				.append("&");
		src.append(appId);

		String url = "http://203.0.113.2/query/nkey001?param=" + CryptoUtils.encode(src.toString());
		Logger.debug("9key", "9key=url=" + url);

		return this.request(url, false, null);
	}

	/**
	 * 解析获取到的原始字符串
	 */
	public String[] parseResult(String result) {
		String[] items = null;
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				String pinyin;
				String chinese;
				// A reply with no comma anywhere returns null before status is read, so the key
				// refresh below only runs for replies that contain a comma.
				if (result.contains(",")) {
					String status = JsonUtils.getString(json, "status");
					String pin = JsonUtils.getString(json, "pinyin");
					String[] osPinYin = pin.split(",");
					String chin = JsonUtils.getString(json, "chinese");
					String[] osChinese = chin.split(",");

					if (!StringUtils.isEmpty(status) && status.equals("0")) {
						// status为0时重新刷新
						this.refreshEncryptKey();
					}

					if (osPinYin != null && !osPinYin[0].equals("[]")) {

						if (osChinese != null && !osChinese[0].equals("[]")) {
							// Only the first array element is kept. For a pinyin value
							// ["ni|hao","nihao"], the split gives ["ni|hao" and substring(2,
							// length-1) strips the leading [" and the closing quote, giving
							// ni|hao. A single-element ["ni|hao"] instead leaves ni|hao", whose
							// trailing quote the checks below remove. Then | becomes ' to give
							// ni'hao.
							pinyin = osPinYin[0].substring(2,
									osPinYin[0].length() - 1);
							chinese = osChinese[0].substring(2,
									osChinese[0].length() - 1);

							if (chinese.endsWith("\"")) {
								chinese = chinese.replace("\"", "");
							}

							if (pinyin.endsWith("\"")) {
								pinyin = pinyin.replace("\"", "");
							}

							pinyin = pinyin.replace("|", "'");
							items = new String[] { status, pinyin, chinese };
						}

					}
				}
			} catch (JSONException e) {
				this.logException(e);
			}
		}
		return items;
	}

}
