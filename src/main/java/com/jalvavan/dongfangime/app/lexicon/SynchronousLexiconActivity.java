/*
 * Shows the lexicon sync screen: the current account, a sync button, and an auto-update checkbox.
 * initData registers SynBroadcastReceiver for the sync result action and loads the preferences and
 * the account text. initViews binds the views and shows the saved auto-update flag in the
 * checkbox. syncHandler reads failureReason and syncing to update progressBar, iconView,
 * statusView and syncButton. Clicks go to SynchronousClickListener, and the receiver is
 * unregistered in onDestroy.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.StringUtils;

public class SynchronousLexiconActivity extends BaseActivity {


	private CheckBox syncCheckBox;
	private Button finishButton;

	ImageView syncButton;
	ImageView iconView;

	ProgressBar progressBar;
	TextView statusView;

	private TextView accountView;

	private String account;

	LexiconPreference lexiconPreference;
	private SundriesInfoPrefs userManager;
	/**
	 * Starts true in initData; SyncHandler sets it to false only after a sync with no failure
	 * reason.
	 */
	boolean syncing;

	private SynBroadcastReceiver syncReceiver;

	/**
	 * SyncHandler treats an empty value as a successful sync and anything else as a failure.
	 */
	String failureReason;

	
	/**
	 * The message that SynBroadcastReceiver sends and SyncHandler handles when a sync ends.
	 */
	static final int SYNC_DONE_WHAT = 0x10;

	private void initData() {
		syncing = true;
		syncReceiver = new SynBroadcastReceiver(this);
		IntentFilter syncFilter = new IntentFilter();
		syncFilter.addAction("DONGFANG_BROADCAST_ACTION_USER_SYN_RECIVER");
		// This registration and the unregisterReceiver call in onDestroy must stay paired, because
		// Android throws when a receiver that was never registered is unregistered.
		registerReceiver(syncReceiver, syncFilter);
		setTitleBarBackFinish();
		setTitleBarBackground(R.drawable.dialoge_title_bg);
		setTitleText(context.getString(R.string.preference_key_synchronous_lexicon_title));
		setTitleColor(context.getResources().getColor(R.color.white));
		lexiconPreference = LexiconPreference.getInstance(context);
		userManager = SundriesInfoPrefs.getInstance(context);
		account = userManager.getUserAccount();
		// The raw account is replaced by the formatted current-account text, which is what
		// accountView shows.
		account = StringUtils.formatResourceText(context, R.string.current_account, account);
	}

	private void initViews() {
		accountView = (TextView) findViewById(R.id.text__synchronous_Account);
		accountView.setText(account);
		statusView = (TextView) findViewById(R.id.text_synchronous_states);
		syncCheckBox = (CheckBox) findViewById(R.id.checkBox_synchronous);
		// The listener is attached before setChecked, so restoring the saved flag also fires it
		// and writes the same value back.
		syncCheckBox.setOnCheckedChangeListener(checkedListener);
		if (lexiconPreference.isLexiconSelfUpdate()) {
			syncCheckBox.setChecked(true);
		} else {
			syncCheckBox.setChecked(false);
		}
		finishButton = (Button) findViewById(R.id.button__synchronous_finish);
		finishButton.setOnClickListener(clickListener);
		iconView = (ImageView) findViewById(R.id.image__synchronous_icon);
		syncButton = (ImageView) findViewById(R.id.image__synchronous);
		syncButton.setOnClickListener(clickListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_synchronous);
	}

	private android.view.View.OnClickListener clickListener = new SynchronousClickListener(this);

	/**
	 * Built during construction on the thread creating the activity, so messages are handled on
	 * that thread's looper.
	 */
	Handler syncHandler = new SyncHandler(this);
	

	private CompoundButton.OnCheckedChangeListener checkedListener = new SyncCheckListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lexicon_synchronous);
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(syncReceiver);
	}

	
	
	
}
