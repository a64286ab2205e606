package com.jalvavan.framework.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.PackageUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update check. checkUpdate posts the app's versionCode to the URL; the reply is JSON with a
 * "message" and, when a newer version exists, its "url". A newer version shows the message in a
 * dialog whose OK opens the url; otherwise the message shows as a toast.
 */
public class UpdateChecker extends HttpChecker implements HttpResultListener {
	private final String url;
	private boolean showProgress = true;
	private HttpResultBroadReceiver receiver;
	private ProgressDialog progressDialog;

	public UpdateChecker(Context context, String url) {
		super(context);
		this.url = url;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void checkUpdate() {
		if (receiver == null) {
			receiver = new HttpResultBroadReceiver(context, this);
			receiver.register();
		}
		sendRequest(url, new BasicNameValuePair("versionCode", String.valueOf(PackageUtils.getVersionCode(context))));
	}

	@Override
	public void cancel() {
		super.cancel();
		finish();
	}

	private void finish() {
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onStart(String url, HttpResult result) {
		if (showProgress && isSameRequest(this, url) && progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, null, true);
		}
	}

	@Override
	public void onProgress(String url, long current, long total, HttpResult result) {
	}

	@Override
	public void onSuccess(String url, String content, HttpResult result) {
		if (isSameRequest(this, url)) {
			finish();
			try {
				JSONObject json = new JSONObject(content);
				String message = JsonUtils.getString(json, "message");
				final String apkUrl = JsonUtils.getString(json, "url");
				if (StringUtils.isEmpty(apkUrl)) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					new AlertDialog.Builder(context).setMessage(message).setNegativeButton(android.R.string.cancel, null)
							.setPositiveButton(android.R.string.ok, (dialog, which) -> context.startActivity(
									new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))).show();
				}
			} catch (JSONException e) {
				handleException(e);
			}
		}
	}

	@Override
	public void onFailure(String url, HttpResult result) {
		if (isSameRequest(this, url)) {
			finish();
		}
	}

	@Override
	public void onCancel(String url, HttpResult result) {
		onFailure(url, result);
	}
}
