/*
 * Starts password recovery for an email address or a phone number. onNextClick checks the account
 * and the captcha code, then sends a reset request tagged with the account type. checkAccount sets
 * isEmail and isPhone, and those flags steer the later steps. For email the next button is
 * disabled, a countdown task is posted, and openVerifyStep replaces the account field with a sent
 * notice. For a phone account openVerifyStep opens RestPasswordVerifiCodeActivity with request
 * code 2, and a RESULT_OK from it finishes this screen. HTTP results reach resultListener through
 * a receiver registered in initTitleBar and unregistered in onDestroy.
 */
package com.jalvavan.dongfangime.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.request.AccountVerifyRequest;
import com.jalvavan.dongfangime.app.request.ResetPasswordRequest;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.CheckUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordAccountActivity extends BaseActivity {
	private LinearLayout codeLayout;
	private EditText accountInput;
	private EditText captchaInput;
	private RelativeLayout accountLayout;
	private TextView errorText;
	private ImageView captchaImage;
	TextView emailInfoText;
	private String account;
	private String accountType;
	private SundriesInfoPrefs accountStore;
	private ImageLoader imageLoader;
	Button nextButton;
	/**
	 * Set only by checkAccount. onNextClick and openVerifyStep read isEmail, so they rely on an
	 * earlier successful check.
	 */
	private boolean isEmail;
	private boolean isPhone;
	private HttpResultBroadReceiver resultReceiver;
	AccountVerifyRequest resetRequest;
	ResetPasswordRequest codeRequest;
	private final String statusKey = "status";
	private final String errCodeKey = "err_code";
	int countdownSeconds = 10;
	private final int typeMail = 1;
	private final int typePhone = 2;

	private HttpResultListener resultListener = new ResetAccountHttpListener(
			this);

	private View.OnClickListener nextClickListener = new ResetAccountClickListener(
			this);

	Handler handler = new Handler();

	Runnable countdownTask = new EmailCountdown(this);
	TextWatcher accountWatcher = new ResetAccountTextWatcher(this);

	private View.OnClickListener captchaClickListener = new ResetAccountImageClickListener(
			this);

	/**
	 * Must run before initViews, which reads accountStore to prefill the account.
	 */
	private void initTitleBar() {
		setTitleBarBackFinish();
		setTitleBarBackground(R.drawable.dialoge_title_bg);
		setTitleText(this.context.getString(R.string.retrieve_password));
		setTitleColor(this.context.getResources().getColor(R.color.white));
		registerResultReceiver();
		this.accountStore = SundriesInfoPrefs.getInstance(this.context);
		this.imageLoader = ImageLoader.getInstance(this.context);
	}

	/**
	 * The request object is created on first use and reused.
	 */
	private void requestReset(String account, String type, String verifyCode) {
		if (this.resetRequest == null) {
			this.resetRequest = new AccountVerifyRequest(this.context);
		}
		this.resetRequest.requestAccountReset(account, type, verifyCode);
	}

	/**
	 * Codes 1 and 2 both show the format message, and code 3 means the account does not exist.
	 * Every code, even one with no message, stops the countdown and restores the form.
	 */
	void showResponseError(JSONObject json) throws JSONException {
		int errCode = json.getInt("err_code");

		if (errCode == 1)
			showError(R.string.account_format_error);
		else if (errCode == 2)
			showError(R.string.account_format_error);
		else if (errCode == 3) {
			showError(R.string.mobile_does_not_exis);
		}

		this.handler.removeCallbacks(this.countdownTask);
		restoreNextButton();
	}

	/**
	 * Always returns false so callers can return its result directly.
	 */
	private boolean showError(int messageId) {
		this.errorText.setVisibility(View.VISIBLE);
		this.errorText.setText(this.context.getString(messageId));
		return false;
	}

	/**
	 * Replaces the account field with the sent notice.
	 */
	private void showEmailSent(String account) {
		// The entered account is inserted into the email_been_sent text.
		this.emailInfoText.setText(StringUtils.formatResourceText(this.context, R.string.email_been_sent,
				account));
		this.accountLayout.setVisibility(View.GONE);
		this.accountInput.setVisibility(View.GONE);
		this.emailInfoText.setVisibility(View.VISIBLE);
		this.emailInfoText.setTextColor(Color.GRAY);
	}

	private void initViews() {
		this.codeLayout = ((LinearLayout) findViewById(R.id.ll_getVerification_code));
		this.accountLayout = ((RelativeLayout) findViewById(R.id.rl_userd_account));
		this.accountInput = ((EditText) findViewById(R.id.et_userd_account));
		// Called before accountWatcher is added, so the prefilled text does not trigger it.
		fillSavedAccount();
		this.accountInput.addTextChangedListener(this.accountWatcher);
		this.errorText = ((TextView) findViewById(R.id.txt_edit_error));
		this.emailInfoText = ((TextView) findViewById(R.id.txt_email_info));

		this.nextButton = ((Button) findViewById(R.id.btn_getVerification_code_next));
		this.nextButton.setOnClickListener(this.nextClickListener);

		this.captchaImage = ((ImageView) findViewById(R.id.image_picture_getActivation_code));
		this.captchaImage.setOnClickListener(this.captchaClickListener);

		this.imageLoader.clearCache("http://api.captcha-host.example/code/verify");
		refreshCaptcha();

		this.captchaInput = ((EditText) findViewById(R.id.ed_picture_activation_code));
	}

	/**
	 * Problems appear as toasts, not on errorText. The code must have at least 4 characters after
	 * trimming.
	 */
	private boolean checkVerifyCode(String verifyCode) {
		if (StringUtils.isEmpty(verifyCode))
			showToast(getString(R.string.input_validation_code));
		else {
			if (verifyCode.trim().length() >= 4)
				return true;
			showToast(getString(R.string.validationCode_error));
		}
		return false;
	}

	private void fillSavedAccount() {
		this.account = this.accountStore.getUserAccount();
		// An empty stored account leaves the field as the layout defines it.
		if (!StringUtils.isEmpty(this.account))
			this.accountInput.setText(this.account);
	}

	private void registerResultReceiver() {
		if (this.resultReceiver == null) {
			this.resultReceiver = new HttpResultBroadReceiver(this.context,
					this.resultListener);
		}
		this.resultReceiver.register();
	}

	/**
	 * Reads the input text again rather than the account field. The phone path passes only the
	 * account type, under the extra "AccountType".
	 */
	final void openVerifyStep() {
		String account = this.accountInput.getText().toString();
		if (this.isEmail)
			showEmailSent(account);
		else {
			Intent intent = new Intent(this.context,
					RestPasswordVerifiCodeActivity.class);
			intent.putExtra("AccountType", this.accountType);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * accountType is "1" for email and "2" for phone, with email checked first. On the email path,
	 * the button is disabled and the countdown is posted once the captcha check passes.
	 */
	final void onNextClick() {
		boolean status = checkAccount();

		if (status) {
			this.account = this.accountInput.getText().toString();
			// The account is saved before the captcha check, so it stays saved even if that check
			// fails.
			this.accountStore.setUserAccount(this.account);
			if (this.isEmail) {
				this.accountType = typeMail + "";
			} else {
				this.accountType = typePhone + "";
			}

			String code = this.captchaInput.getText().toString();

			status = checkVerifyCode(code);
			if (status) {
				if (this.isEmail) {
					this.nextButton.setEnabled(false);
					this.handler.post(this.countdownTask);
				}
				requestReset(this.account, this.accountType, code);
			}
		}
	}

	private boolean checkAccount() {
		// Only the text is cleared here; visibility changes only when showError runs.
		this.errorText.setText("");
		String acc = this.accountInput.getText().toString();
		if (StringUtils.isEmpty(acc))
			showError(R.string.account_error);
		else if (CheckUtils.containsChinese(acc))
			showError(R.string.account_format_error);
		else {
			// Both flags are computed. When both are true, onNextClick and openVerifyStep treat
			// the account as email, because they test isEmail first.
			this.isEmail = CheckUtils.isEmailAddress(acc);
			this.isPhone = CheckUtils.isMobileNumber(acc);
			if ((this.isEmail) || (this.isPhone))
				return true;
			showError(R.string.account_format_error);
		}
		return false;
	}

	/**
	 * Shows the account field again after showEmailSent hid it, and puts the next button back to
	 * its normal text and enabled state.
	 */
	final void restoreNextButton() {
		this.accountLayout.setVisibility(View.VISIBLE);
		this.accountInput.setVisibility(View.VISIBLE);
		this.nextButton.setEnabled(true);
		this.nextButton.setText(R.string.next);
		this.countdownSeconds = 30;
	}

	final void hideError() {
		// Acts only while codeLayout is visible, and then clears the message text.
		if (this.codeLayout.getVisibility() == View.VISIBLE) {
			this.errorText.setText("");
			this.errorText.setVisibility(View.VISIBLE);
		}
	}

	final void refreshCaptcha() {
		clearCaptchaCache();
		Bitmap defaultCaptchaPic = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.picture_loading);
		this.imageLoader.displayImage(this.captchaImage,
				"http://api.captcha-host.example/code/verify",
				defaultCaptchaPic);
	}

	// Drops the cached captcha image so that a fresh one gets loaded.
	private void clearCaptchaCache() {
		this.imageLoader.clearCache("http://api.captcha-host.example/code/verify");
		FileUtils.deleteFile(FileUtils.getExternalStoragePath() + "/ImeData/image/verify");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the one openVerifyStep uses for the code step.
		if ((2 == requestCode) && (RESULT_OK == resultCode))
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_resetpwd);

		initTitleBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.resultReceiver != null)
			this.resultReceiver.unregister();
	}

	/**
	 * These lifecycle overrides only call the base class.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
