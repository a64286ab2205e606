/*
 * Builds and sends 26-key pinyin cloud queries and parses the reply into a status, pinyin and
 * Chinese triple. query can take mode and endpoint settings from a suffix on the spell string. It
 * then assembles the same plaintext layout as the nine-key query, encodes it and appends it to
 * queryUrl. parseResult asks CloudSearchManager for a new encryption key whenever status is "0",
 * and the next query reads that key from preferences.
 */
package com.jalvavan.dongfangime.ime.cloud2;

import android.content.Context;

import com.jalvavan.dongfangime.ime.cloud.CloudSearchManager;
import com.jalvavan.dongfangime.ime.entity.PinYin26KeyCloudSearchHttpExtendParam;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.DeviceUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.CryptoUtils;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼音云输入联想提示
 * 
 * 参数明文格式：key:value&mode&version&mac&loginid&sign&appid
 * 
 * 返回的结果为包含status、pinyin、chinese字段的json，只解析第一条结果
 */
public class PinYinCloudQuery extends HttpChecker {

	private CloudSearchManager dataManager;
	/**
	 * Static, so an endpoint switch made by one instance's query applies to later queries from
	 * every instance.
	 */
	private static String queryUrl = "http://203.0.113.2/query/allkey001?param=";

	private final String appId;
	/**
	 * version and mode are not final. query overwrites them from the spell suffix, and the new
	 * values remain for later calls that carry no suffix.
	 */
	private String version;
	private String mode;

	public PinYinCloudQuery(Context context) {
		super(context);
		appId = "203";
		version = "1.1.301";
		mode = "0";
	}

	private void refreshEncryptKey() {
		if (dataManager == null) {
			dataManager = CloudSearchManager.getInstance(context);
		}
		dataManager.requestEncryptKey();
	}

	/**
	 * 查询
	 * 
	 * @param spell
	 *            查询的key，可带";"分隔的mode和接口类型
	 */
	public boolean query(String spell) {
		String key = spell;

		// The spell format is key;mode;type. For example, "abc;1;1" gives key abc, mode 1, version
		// 1.1.302 and the easy001 endpoint. A mode other than 0 or 1, or a type other than 1 or 2,
		// keeps the previous value.
		if (key.contains(";")) {
			String[] tempKey = key.split(";");
			key = tempKey[0];

			if (!StringUtils.isEmpty(tempKey[1]) && tempKey[1].equals("0")) {
				mode = tempKey[1];
			} else if (!StringUtils.isEmpty(tempKey[1])
					&& tempKey[1].equals("1")) {
				mode = tempKey[1];
			}

			if (!StringUtils.isEmpty(tempKey[2]) && tempKey[2].equals("1")) {
				version = "1.1.302";
				queryUrl = "http://203.0.113.2/query/easy001?param=";
			} else if (!StringUtils.isEmpty(tempKey[2])
					&& tempKey[2].equals("2")) {
				version = "1.1.301";
				queryUrl = "http://203.0.113.2/query/allkey001?param=";
			}
		}

		SundriesInfoPrefs sp = SundriesInfoPrefs.getInstance(context);
		String code = sp.getCloudInputEncryptKey();
		// With no stored key, a refresh is requested and the preference is read once more. The
		// query then goes ahead with that value.
		if (StringUtils.isEmpty(code)) {
			this.refreshEncryptKey();
			code = sp.getCloudInputEncryptKey();
		}
		code += ":" + key; // key:value
		// key:value&mode&version&mac&loginid&sign&appid
		String mac = DeviceUtils.getDeviceId(context);
		String uid = sp.getLoginId();
		StringBuffer src = new StringBuffer();
		src.append(code).append("&");
		src.append(mode).append("&");
		src.append(version).append("&");
		src.append(mac).append("&");
		src.append(uid).append("&");
		src.append(CryptoUtils.encode(DeviceUtils.getSignature(context)))
				.append("&");
		src.append(appId);

		String url = queryUrl + CryptoUtils.encode(src.toString());
		Logger.debug("cloud", "cloud==" + url);

		return this.request(url, false, null);
	}

	/**
	 * 解析云输入返回的数据
	 */
	public String[] parseResult(String result,
			PinYin26KeyCloudSearchHttpExtendParam extendParam) {
		String[] items = null;
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				String status = JsonUtils.getString(json, "status");
				String pinyin;
				String chinese;
				// Unlike the nine-key parser, this refresh runs before the comma check, so it
				// happens even for replies that end up returning null.
				if (!StringUtils.isEmpty(status) && status.equals("0")) {
					// status为0时重新刷新
					this.refreshEncryptKey();
				}

				if (result.contains(",")) {
					String pin = JsonUtils.getString(json, "pinyin");
					String[] osPinYin = pin.split(",");
					String chin = JsonUtils.getString(json, "chinese");
					String[] osChinese = chin.split(",");

					if (osPinYin != null && !osPinYin[0].equals("[]")) {

						if (osChinese != null && !osChinese[0].equals("[]")) {
							// Keeps the first element only. For ["ni|hao","nihao"], the split
							// gives ["ni|hao" and substring(2, length-1) leaves ni|hao. The
							// trailing-quote checks cover a single-element array, and | then
							// becomes ' to give ni'hao.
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
