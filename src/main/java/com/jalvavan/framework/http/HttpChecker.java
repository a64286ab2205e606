package com.jalvavan.framework.http;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.http.entity.FileEntity;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.entity.HttpTask;
import com.jalvavan.framework.http.entity.RequestEntity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.SessionCookieManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;

/**
 * Base of every HTTP request. A request runs on its own thread with HttpURLConnection and reports
 * START, PROGRESS (downloads only), then SUCCESS, FAILURE or CANCEL in a broadcast that every
 * registered HttpResultBroadReceiver gets; the task tag is the URL exactly as passed. Every request
 * sends the stored session cookie and keeps a new PHPSESSID.
 */
public abstract class HttpChecker extends LoggingBase {
	/** Running requests by URL, whichever checker object started them. */
	private static final Map<String, HttpTask> RUNNING = new ConcurrentHashMap<String, HttpTask>();

	protected Context context;
	/** The URL of this checker's latest request. */
	private String currentUrl;

	public HttpChecker(Context context) {
		this.context = context;
	}

	/** Whether url is the latest request of checker. */
	public static boolean isSameRequest(HttpChecker checker, String url) {
		return checker != null && url != null && url.equals(checker.currentUrl);
	}

	public void setRequestUrl(String url) {
		currentUrl = url;
	}

	/** Whether a request for this checker's URL runs, whichever object started it. */
	public boolean hasPendingRequest() {
		return currentUrl != null && RUNNING.containsKey(currentUrl);
	}

	/** Cancels the running request for this checker's URL, which then reports CANCEL. */
	public void cancel() {
		HttpTask task = currentUrl == null ? null : RUNNING.remove(currentUrl);
		if (task != null) {
			task.cancel();
		}
	}

	protected void handleException(Exception e) {
		logException(e);
	}

	/** POSTs the params as a form. */
	protected boolean sendRequest(String url, NameValuePair... params) {
		return start(url, true, params, new HttpTask(), null);
	}

	protected boolean sendEntityRequest(RequestEntity entity, NameValuePair... params) {
		return start(entity.url, true, params, entity, null);
	}

	/** A FileEntity is uploaded with the params as a multipart form. */
	protected boolean executeRequest(String url, HttpTask entity, NameValuePair... params) {
		return start(url, true, params, entity, null);
	}

	/** post false sends a GET, the params appended to the query. */
	protected boolean request(String url, boolean post, NameValuePair[] params) {
		return start(url, post, params, new HttpTask(), null);
	}

	/** Queues the request. With a localPath the body is saved there, and SUCCESS carries the path. */
	boolean start(final String url, final boolean post, final NameValuePair[] params, final HttpTask task, final String localPath) {
		currentUrl = url;
		RUNNING.put(url, task);
		Thread worker = new Thread(() -> run(url, post, params, task, localPath));
		worker.setDaemon(true);
		worker.start();
		return true;
	}

	private void run(String url, boolean post, NameValuePair[] params, HttpTask task, String localPath) {
		Parcelable extendParam = task instanceof RequestEntity ? ((RequestEntity) task).extendParam : null;
		send(new HttpResult(url, HttpResult.START, null, 0, 0, extendParam));
		String content = null;
		long current = 0, total = -1;
		HttpURLConnection connection = null;
		OutputStream body = null;
		// A download goes to a file of its own and is renamed to localPath once complete, so a
		// cancelled one never touches a new download of the same URL.
		File part = localPath == null ? null : new File(localPath + "." + System.identityHashCode(task) + ".part");
		try {
			String form = "";
			for (int i = 0; params != null && i < params.length; i++) {
				String value = params[i].getValue() == null ? "" : params[i].getValue();
				form += (i > 0 ? "&" : "") + URLEncoder.encode(params[i].getName(), "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
			}
			String target = post || form.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + form;
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			SessionCookieManager cookies = SessionCookieManager.getInstance(context);
			if (!cookies.getCookie().isEmpty()) {
				connection.setRequestProperty("Cookie", cookies.getCookie());
			}
			if (post) {
				connection.setDoOutput(true);
				if (task instanceof FileEntity) {
					writeMultipart(connection, params, (FileEntity) task);
				} else {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
			}
			InputStream in = connection.getInputStream();
			String setCookie = connection.getHeaderField("Set-Cookie");
			for (String cookie : setCookie == null ? new String[0] : setCookie.split(";")) {
				if (cookie.contains("PHPSESSID")) {
					cookies.setCookie(cookie.trim());
				}
			}
			total = connection.getContentLength();
			if (part != null) {
				if (part.getParentFile() != null) {
					part.getParentFile().mkdirs();
				}
				body = new FileOutputStream(part);
				send(new HttpResult(url, HttpResult.PROGRESS, null, 0, total, extendParam));
			} else {
				body = new ByteArrayOutputStream();
			}
			byte[] buffer = new byte[8192];
			long reported = 0;
			int n;
			while (!task.isCanceled() && (n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
				current += n;
				if (part != null && current - reported >= 65536) {
					send(new HttpResult(url, HttpResult.PROGRESS, null, current, total, extendParam));
					reported = current;
				}
			}
			content = localPath != null ? localPath : ((ByteArrayOutputStream) body).toString("UTF-8");
		} catch (Exception e) {
			logException(e);
		} finally {
			try {
				if (body != null) {
					body.close();
				}
			} catch (IOException e) {
				content = null;
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (part != null && content != null && !task.isCanceled() && !part.renameTo(new File(localPath))) {
			content = null;
		}
		if (part != null) {
			part.delete();
		}
		RUNNING.remove(url, task);
		int state = task.isCanceled() ? HttpResult.CANCEL : content != null ? HttpResult.SUCCESS : HttpResult.FAILURE;
		send(new HttpResult(url, state, state == HttpResult.SUCCESS ? content : null, current, total, extendParam));
	}

	private static void writeMultipart(HttpURLConnection connection, NameValuePair[] params, FileEntity file) throws IOException {
		String boundary = "----HttpChecker" + System.nanoTime();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		StringBuilder head = new StringBuilder();
		for (int i = 0; params != null && i < params.length; i++) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(params[i].getName())
					.append("\"\r\n\r\n").append(params[i].getValue() == null ? "" : params[i].getValue()).append("\r\n");
		}
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(file.name)
				.append("\"; filename=\"").append(new File(file.filePath).getName())
				.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		InputStream in = new FileInputStream(file.filePath);
		OutputStream out = connection.getOutputStream();
		out.write(head.toString().getBytes("UTF-8"));
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private void send(HttpResult result) {
		Intent intent = new Intent(HttpResultBroadReceiver.ACTION).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(HttpResult.KEY, result));
	}
}
