/*
 * Drives a sync run step by step from its HTTP callbacks and picks each step by the callback's
 * URL. A successful URL request hands its body to handleDownloadUrls. The PC lexicon download is
 * then extracted into pcLexiconDir, and only after that does the mobile lexicon download start.
 * The mobile download is extracted and message 12 is sent, while an upload response goes to
 * handleSyncResult. Cancel and failure delete the failed download's directory but still go on to
 * the next step. All shared state lives in the receiver, whose fields this listener reads
 * directly.
 */
package com.jalvavan.dongfangime.app.BroadcastReceiver;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.FileUtils;

import java.io.File;

import org.json.JSONException;

/**
 * Routes the sync's HTTP callbacks by URL. The download URL request check runs before the plain
 * URL comparisons, so a URL it matches never reaches them.
 */
class SyncResultListener implements HttpResultListener {

	/**
	 * Every callback reads this receiver's URLs, paths and handler at the moment it runs, so they
	 * must be set before the requests are started.
	 */
	final SynchronousBroadcastReceiver receiver;

	SyncResultListener(SynchronousBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onProgress(String url, long byteCurrent, long byteTotal, HttpResult rs) {
		// Progress reports no result; the upload ends in onSuccess, onFailure or onCancel.
		if (HttpChecker.isSameRequest(receiver.urlRequest, url)) {
		} else if (url.equals(receiver.pcDownloadUrl)) {
		} else if (url.equals(receiver.uploadUrl)) {
		}
	}

	@Override
	public void onCancel(String url, HttpResult rs) {
		// Cancelling the URL request sends message 15 and starts no lexicon download.
		if (HttpChecker.isSameRequest(receiver.urlRequest, url)) {
			receiver.handler.sendEmptyMessage(15);
		} else if (url.equals(receiver.pcDownloadUrl)) {
			// A cancelled PC download has its directory removed, yet the mobile download below
			// still runs, so the chain carries on without the PC part.
			File file = new File(receiver.pcLexiconDir);
			FileUtils.deleteFile(file);

			receiver.downloadFile(receiver.mobZipPath, receiver.mobDownloadUrl);
		} else if (url.equals(receiver.mobDownloadUrl)) {
			File file = new File(receiver.mobLexiconDirPath);
			FileUtils.deleteFile(file);
			receiver.handler.sendEmptyMessage(12);
		} else if (url.equals(receiver.uploadUrl)) {
			// Temporary files are cleared before message 15 is sent.
			receiver.clearTempFiles();
			receiver.handler.sendEmptyMessage(15);
		}
	}

	/**
	 * Only JSONException is caught here, and it ends the run with message 15, the same message a
	 * cancelled upload or URL request sends.
	 */
	@Override
	public void onSuccess(String url, String responseBody, HttpResult rs) {
		try {
			if (HttpChecker.isSameRequest(receiver.urlRequest, url)) {
				receiver.handleDownloadUrls(responseBody);
			} else if (url.equals(receiver.pcDownloadUrl)) {
				// joinPaths builds the PC zip path from pcLexiconDir, userId and the fixed
				// "_pc.zip" suffix, while the mobile branch below uses zipSuffix instead.
				String path = receiver.joinPaths(receiver.pcLexiconDir,
						receiver.userId, "_pc.zip");
				receiver.extractZip(path, receiver.pcLexiconDir);
				// The mobile download starts only after the PC zip has been extracted, which keeps
				// the two downloads in strict sequence.
				receiver.downloadFile(receiver.mobZipPath,
						receiver.mobDownloadUrl);
			} else if (url.equals(receiver.mobDownloadUrl)) {
				String path = receiver.joinPaths(receiver.mobLexiconDirPath,
						receiver.userId, receiver.zipSuffix);
				receiver.extractZip(path, receiver.mobLexiconDirPath);
				receiver.handler.sendEmptyMessage(12);
			} else if (url.equals(receiver.uploadUrl)) {
				receiver.handleSyncResult(responseBody);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			receiver.handler.sendEmptyMessage(15);
		}
	}

	@Override
	public void onStart(String url, HttpResult rs) {
		// Every branch is empty, so starting a request has no effect.
		if (HttpChecker.isSameRequest(receiver.urlRequest, url)) {
		} else if (url.equals(receiver.pcDownloadUrl)) {
		} else if (url.equals(receiver.uploadUrl)) {
		}
	}

	/**
	 * Mirrors onCancel branch for branch, so change the two together.
	 */
	@Override
	public void onFailure(String url, HttpResult rs) {
		if (HttpChecker.isSameRequest(receiver.urlRequest, url)) {
			receiver.handler.sendEmptyMessage(15);
		} else if (url.equals(receiver.pcDownloadUrl)) {
			File file = new File(receiver.pcLexiconDir);
			FileUtils.deleteFile(file);

			receiver.downloadFile(receiver.mobZipPath, receiver.mobDownloadUrl);
		} else if (url.equals(receiver.mobDownloadUrl)) {
			File file = new File(receiver.mobLexiconDirPath);
			FileUtils.deleteFile(file);
			receiver.handler.sendEmptyMessage(12);
		} else if (url.equals(receiver.uploadUrl)) {
			receiver.clearTempFiles();
			receiver.handler.sendEmptyMessage(15);
		}
	}

}
