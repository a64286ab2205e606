package com.jalvavan.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.SessionTracker;
import com.jalvavan.dongfangime.app.util.StatUtils;
import com.jalvavan.framework.FrameworkApplication;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.widget.OnTitleBarClickListener;
import com.jalvavan.framework.widget.PendingTask;
import com.jalvavan.framework.widget.TitleBar;

/**
 * 界面，网络，标题栏显示
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Set to this in onCreate; null before then.
	 */
	public Context context;

	// 日志
	private String logTag;

	// 网络结果监听
	private HttpResultBroadReceiver resultReceiver;

	/**
	 * One Toast is reused, so a new message replaces the text of the visible one instead of
	 * queuing another.
	 */
	private Toast toast;
	/** 是否启动标题栏 */
	private boolean titleBarVisible;
	/** 标题栏 */
	private TitleBar titleBar;

	/** 进度条 */
	private ProgressDialog progressDialog = null;

	/** 等待任务 */
	private PendingTask pendingTask;
	/** 网络监听 */
	private HttpResultListener httpResultListener = new BaseActivityResultListener(this);

	/**
	 * Sets up the context, log tag, title bar flag and result receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses may use context as soon as super.onCreate returns.
		context = this;
		logTag = this.getClass().getName();
		// The cast requires the application class to be FrameworkApplication; otherwise it throws
		// ClassCastException.
		FrameworkApplication app = (FrameworkApplication) this.getApplicationContext();
		app.addActivity(this);
		// Resets the title bar to enabled. A subclass must call setTitleBarEnabled(false) after
		// super.onCreate and before setContentView.
		enableTitleBar();
		// From here on, HTTP results reach the onHttp* hooks through BaseActivityResultListener.
		registerResultReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a showing dialog so it does not outlive this activity's window.
		dismissProgressDialog();
		cancelPendingTask();
		// Matches the registration in onCreate. The null check makes a second call do nothing.
		unregisterResultReceiver();
		FrameworkApplication app = (FrameworkApplication) this.getApplicationContext();
		app.removeActivity(this);
	}

	/**
	 * Responsible for enabling the titlebar.
	 */
	private void enableTitleBar() {
		titleBarVisible = true;
	}

	/**
	 * Register result receiver.
	 */
	private void registerResultReceiver() {
		resultReceiver = new HttpResultBroadReceiver(context, httpResultListener);
		resultReceiver.register();
	}

	/**
	 * Remove result receiver.
	 */
	private void unregisterResultReceiver() {
		if (resultReceiver != null) {
			resultReceiver.unregister();
			resultReceiver = null;
		}
	}

	/**
	 * Handle progress event from http result receiver.
	 */
	protected void onHttpProgress(final String taskTag, final long progress, final long max, final HttpResult response) {
	}

	/**
	 * Handle cancel event from http result receiver.
	 */
	protected void onHttpCancel(final String taskTag, final HttpResult response) {
	}

	/**
	 * Handle success event, with the response body, from http result receiver.
	 */
	protected void onHttpSuccess(final String taskTag, final String content, final HttpResult response) {
	}

	/**
	 * Handle start event from http result receiver.
	 */
	protected void onHttpStart(final String taskTag, final HttpResult response) {
	}

	/**
	 * Handle failure event from http result receiver.
	 */
	protected void onHttpFailure(final String taskTag, final HttpResult response) {
	}

	/**
	 * Does nothing until setContentView has created the title bar, or when the title bar is
	 * disabled.
	 */
	protected void setTitleBarAction(final int iconId, final OnTitleBarClickListener listener) {
		if (titleBar != null) {
			titleBar.setLeftButton(iconId, listener);
			titleBar.setLeftButtonVisible(true);
		}
	}

	protected void setTitleBarBackAction(final OnTitleBarClickListener listener) {
		setTitleBarAction(R.drawable.title_left_arrows_bg, listener);
	}

	/**
	 * Sets the background image on the titlebar.
	 * 
	 * @param titleBg
	 *            - the resource id of the background image
	 */
	protected void setTitleBarBackground(final int titleBg) {
		if (titleBar != null) {
			titleBar.setTitleBarBg(titleBg);
		}
	}

	protected void setTitleBarBackFinish() {
		setTitleBarAction(R.drawable.title_left_arrows_bg, new ActivityFinishListener(this));

	}

	/**
	 * Custom logging method for subclasses.
	 * 
	 * @param message
	 *            - information to log
	 */
	public void logInfo(final String message) {
		Logger.info(logTag, message);
	}

	/**
	 * Starts an activity based on the class supplied.
	 * 
	 * @param toActivity
	 *            - activity class the activity to instantiate
	 */
	public void transferToActivity(final Class toActivity) {
		if (toActivity == null) {
			logInfo("transfer : toActivity == null");
		} else {
			Intent intent = new Intent(context, toActivity);
			startActivity(intent);
		}
	}

	/**
	 * Shows a toast with the message supplied.
	 * 
	 * @param message
	 *            - the string to display in the toast
	 */
	public void showToast(String message) {
		// A message passed after the first one only updates the existing toast's text.
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	protected void showProgressMessage(String message) {
		showProgressDialog(message, null);
	}

	/**
	 * 显示等待提示
	 * 
	 * @param message
	 *            - the message to display in the progress dialog
	 */
	protected void showProgressDialog(String message, DialogInterface.OnKeyListener cancelListener) {
		// The dialog is reused. A key listener, once set, stays in place for later calls that pass
		// null.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		progressDialog.setMessage(message);
		if (cancelListener != null) {
			progressDialog.setOnKeyListener(cancelListener);
		}

		progressDialog.show();
	}

	/**
	 * Shows the default progress dialog.
	 */
	public void showDefaultProgressDialog() {
		showProgressDialog(this.getString(R.string.defaultActivityProgressDialogPrompt), null);
	}

	/**
	 * Dismiss the current progress dialog.
	 */
	public void dismissProgressDialog() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			// Nulled only after a showing dialog is dismissed; a hidden dialog object is kept for
			// reuse.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Set whether or not a titlebar should be displayed.
	 * 
	 * @param titleBarVisibility
	 *            - flag to enable/disable titlebar
	 */
	protected void setTitleBarEnabled(final boolean titleBarVisibility) {
		// Only read by setContentView, so it has no effect once the layout is set.
		this.titleBarVisible = titleBarVisibility;
	}

	/**
	 * Sets the text used as the title of the activity (titlebar).
	 * 
	 * @param text
	 *            - the text of the title
	 */
	protected void setTitleText(final String text) {
		if (titleBar != null) {
			titleBar.setTitleText(text);
		}
	}

	/**
	 * 取消任务
	 */
	protected void cancelPendingTask() {
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
	}

	/**
	 * Called to inflate the layout. The title bar, if enabled, is placed
	 * above the inflated content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Wraps the layout in a vertical LinearLayout. The title bar is full width with
		// wrap-content height, and the content fills the rest.
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (titleBarVisible) {
			// Each call creates a new TitleBar, and the title methods act on the latest one.
			titleBar = new TitleBar(this);
			parent.addView(titleBar, contentParams);
		}

		contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Inflated with a null parent, so the layout root's own layout params are dropped and
		// contentParams apply instead.
		View content = LayoutInflater.from(this).inflate(layoutResID, null);
		parent.addView(content, contentParams);
		super.setContentView(parent);
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The event is named after the concrete activity class and is paired with onEventEnd in
		// onPause.
		StatUtils.onEvent(this, context.getClass().getName());
		// The session starts on every resume and stops on every pause.
		SessionTracker.startSession(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatUtils.onEventEnd(this, context.getClass().getName());
		SessionTracker.stopSession(context);
	}
}
