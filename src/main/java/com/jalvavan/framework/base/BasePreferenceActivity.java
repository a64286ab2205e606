package com.jalvavan.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.jalvavan.framework.FrameworkApplication;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.Logger;

/**
 * Preference screen base with the same context, logging, toast, progress dialog and HTTP-result
 * wiring as BaseActivity, but without a title bar.
 */
public class BasePreferenceActivity extends PreferenceActivity {
    /**
     * Set to this in onCreate; null before then.
     */
    public Context context;

    // 日志
    private String logTag;

    // 网络结果监听
    private HttpResultBroadReceiver resultReceiver;

    /**
     * One Toast is reused, so a new message replaces the text of the visible one.
     */
    private Toast toast = null;

    /** 进度条 */
    private ProgressDialog progressDialog = null;
    /** 网络监听 */
    private HttpResultListener httpResultListener = new PreferenceResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        logTag = this.getClass().getName();
        // The cast requires the application class to be FrameworkApplication; otherwise it throws
        // ClassCastException.
        FrameworkApplication app = (FrameworkApplication) this.getApplicationContext();
        app.addActivity(this);

        // initPreferences is private and empty, so subclasses cannot hook in here.
        initPreferences();
        // From here on, HTTP results reach the onHttp* hooks through PreferenceResultListener.
        registerResultReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog so it does not outlive this activity's window.
        dismissProgressDialog();
        // Matches the registration in onCreate. The null check makes a second call do nothing.
        unregisterResultReceiver();
        FrameworkApplication app = (FrameworkApplication) this.getApplicationContext();
        app.removeActivity(this);
    }

    /**
     * Preference UI setup step; does nothing here.
     */
    private void initPreferences() {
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
     * Custom logging method for subclasses.
     * 
     * @param message
     *            - information to log
     */
    public void logInfo(final String message) {
        Logger.info(logTag, message);
    }

    /**
     * 跳转Activity
     * 
     * @param toActivity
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
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 显示进度条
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

    protected void showProgressMessage(String message) {
        showProgressDialog(message, null);
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgressDialog() {
        // Nulled only after a showing dialog is dismissed; a hidden dialog object is kept for
        // reuse.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
