/*
 * Drives sign-up by phone number in two steps: the phone number and a captcha code request an SMS
 * code, then the password and the SMS code register the account. onGetCodeClick and
 * onRegisterClick hold the two button flows. Both use checkPhone, which sets the shared phone
 * field, and they report problems on the single errorText line through showError and clearError.
 * handleSmsCodeResult and handleResult turn a JSON response and its status into button and error
 * state. A Handler runs the countdown task while an SMS code is pending, and on success the
 * account goes into SundriesInfoPrefs and closeTask is posted.
 */
package com.jalvavan.dongfangime.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.request.AccountVerifyRequest;
import com.jalvavan.dongfangime.app.request.RegisterActivateRequest;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.CheckUtils;
import com.jalvavan.framework.utils.NetworkUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.PhoneNumberWatcher;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.OnTitleBarClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone registration screen with password, SMS code and captcha code. HTTP results arrive through
 * the receiver created in initTitleBar, and onDestroy unregisters it.
 */
public class RegisteredActivity extends BaseActivity {
	RegisterActivateRequest registerRequest;
	AccountVerifyRequest smsRequest;
	SundriesInfoPrefs accountStore;
	TextView errorText;
	String phone;
	private String password;
	private String verifyCode;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText smsCodeInput;
	private EditText verifyCodeInput;
	private ImageView captchaImage;
	RelativeLayout getCodeLayout;
	private Button getCodeButton;
	Button registerButton;
	private TextView treatyText;
	private HttpResultBroadReceiver resultReceiver;
	/**
	 * Server err_code values that showResponseError maps to messages; handleSmsCodeResult compares
	 * the same numbers inline but shows different messages.
	 */
	private final int errPhoneFormat = 1;
	private final int errSmsCode = 2;
	private final int codeThree = 3;
	private final int codeTwoAlt = 2;
	private final int errCodeTimeout = 3;
	private final String statusKey = "status";
	private final String errCodeKey = "err_code";
	private final String loginIdKey = "login_id";
	private ImageLoader imageLoader;
	/**
	 * Package-visible, so helper classes in this package can read and change it.
	 */
	int countdownSeconds = 60;
	private HttpResultListener resultListener = new RegisterHttpListener(this);

	private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);

	private View.OnClickListener clickListener = new RegisterClickListener(this);

	Handler handler = new Handler();

	/**
	 * Posted by requestSmsCode and removed again when setGetCodeButton re-enables the button.
	 */
	Runnable countdownTask = new ValidationCodeCountdown(this);
	private Runnable closeTask;
	private OnTitleBarClickListener titleBarListener = new LoginRedirectListener(
			this);

	public RegisteredActivity() {
		this.closeTask = new FinishActivityRunnable(this);
	}

	/**
	 * Must run before initViews, which uses accountStore and imageLoader set here.
	 */
	private void initTitleBar() {
		setTitleBarBackAction(this.titleBarListener);
		setTitleBarBackground(R.drawable.dialoge_title_bg);

		setTitleText(this.context
				.getString(R.string.account_registration_of_guangsu));
		setTitleColor(this.context.getResources().getColor(R.color.white));
		registerResultReceiver();
		this.accountStore = SundriesInfoPrefs.getInstance(this.context);
		this.imageLoader = ImageLoader.getInstance(this.context);
	}

	/**
	 * Re-enables the register button because onRegisterClick disables it before validating, and
	 * every failed check ends here.
	 */
	private void showError(int messageId) {
		clearError();

		if (!this.registerButton.isEnabled()) {
			this.registerButton.setEnabled(true);
		}
		this.errorText.setVisibility(View.VISIBLE);
		this.errorText.setText(messageId);
	}

	/**
	 * The request object is created on first use and reused. The countdown is posted as soon as
	 * the request is sent, without waiting for a response.
	 */
	private void requestSmsCode(String account, String code) {
		if (this.smsRequest == null) {
			this.smsRequest = new AccountVerifyRequest(this.context);
		}
		this.smsRequest.requestMobileCheck(account, this.verifyCode);
		this.handler.post(this.countdownTask);
	}

	/**
	 * The request object is created on first use and reused for later attempts.
	 */
	private void registerAccount(String account, String password, String code) {
		if (this.registerRequest == null) {
			this.registerRequest = new RegisterActivateRequest(this.context);
		}
		this.registerRequest.activateAccount(account, password, code);
	}

	private void showResponseError(JSONObject json) throws JSONException {
		int errCode = json.getInt("err_code");
		// Any code other than 1, 2 or 3 shows no message.
		if (errCode == errPhoneFormat)
			showError(R.string.phoneNo_format_error);
		else if (errCode == errSmsCode)
			showError(R.string.sms_validation_error);
		else if (errCode == errCodeTimeout)
			showError(R.string.check_number_timeout);
	}

	/**
	 * On either outcome the button gets its normal text back and is enabled again, including on
	 * success while closeTask is still pending.
	 */
	void handleResult(JSONObject json, boolean status)
			throws JSONException {
		if (status)
			onRegisterSuccess(json, status);
		else {
			showResponseError(json);
		}
		this.registerButton.setText(this.context
				.getString(R.string.registered));
		this.registerButton.setEnabled(true);
	}

	/**
	 * The button and its surrounding layout are kept in the same enabled state. Enabling also
	 * cancels a pending countdown, while disabling leaves it running.
	 */
	void setGetCodeButton(boolean enabled, String text) {
		this.getCodeButton.setEnabled(enabled);
		this.getCodeLayout.setEnabled(enabled);

		if (enabled) {
			this.handler.removeCallbacks(this.countdownTask);
		}
		this.getCodeButton.setText(text);
	}

	private void onRegisterSuccess(JSONObject json, boolean status)
			throws JSONException {
		// org.json's getString throws if login_id is missing, which happens before anything is
		// stored, so no partial account is saved.
		String loginId = json.getString("login_id");

		this.accountStore.setLoginStates(status);
		this.accountStore.setUserAccount(this.phone);
		this.accountStore.setUserPassword(this.password);
		this.accountStore.setLoginId(loginId);

		showToast(this.context.getString(R.string.registered_successfully));
		// closeTask runs 1500 ms later, through the same handler as the countdown.
		this.handler.postDelayed(this.closeTask, 1500L);
	}

	/**
	 * A successful status changes nothing here. On failure the get-code button is re-enabled,
	 * which also stops the countdown. Codes 1 and 2 both show the phone-format message, code 3
	 * means the number is already registered, and other codes show no message.
	 */
	void handleSmsCodeResult(JSONObject json, boolean status)
			throws JSONException {
		if (!status) {
			int errCode = json.getInt("err_code");
			setGetCodeButton(true,
					this.context.getString(R.string.get_validation_code));
			if (errCode == 1)
				showError(R.string.phoneNo_format_error);
			else if (errCode == 2)
				showError(R.string.phoneNo_format_error);
			else if (errCode == 3)
				showError(R.string.moblie_registered);
		}
	}

	/**
	 * Empty input and input with Chinese characters fail, each with its own message; no length
	 * rule applies.
	 */
	private boolean checkSmsCode(String code) {
		if (StringUtils.isEmpty(code))
			showError(R.string.sms_validation_emptyerror);
		else {
			if (CheckUtils.containsChinese(code)) {
				showError(R.string.sms_validation_error);
				return false;
			}
			return true;
		}
		return false;
	}

	private void initViews() {
		this.errorText = ((TextView) findViewById(R.id.text_register_error));
		this.phoneInput = ((EditText) findViewById(R.id.et_regist_phoneNumber));

		String oldAccount = this.accountStore.getUserAccount();
		// The watcher is added before setText, so the prefilled saved account also goes through
		// PhoneNumberWatcher.
		this.phoneInput.addTextChangedListener(new PhoneNumberWatcher(this.phoneInput,
				this.errorText));
		this.phoneInput.setText(oldAccount);
		this.passwordInput = ((EditText) findViewById(R.id.et_regist_password));
		this.passwordInput.setOnFocusChangeListener(this.focusListener);
		this.smsCodeInput = ((EditText) findViewById(R.id.ed_regist_activation_code));

		this.getCodeLayout = ((RelativeLayout) findViewById(R.id.rl_regist_getActivation_code));
		this.getCodeButton = ((Button) findViewById(R.id.btn_regist_getActivation_code));
		this.getCodeButton.setOnClickListener(this.clickListener);

		this.registerButton = ((Button) findViewById(R.id.btn_registered));
		this.registerButton.setOnClickListener(this.clickListener);

		this.treatyText = ((TextView) findViewById(R.id.tv_activityGuideSelectIme_treaty));
		this.treatyText.setOnClickListener(this.clickListener);

		this.captchaImage = ((ImageView) findViewById(R.id.image_picture_getActivation_code));
		this.captchaImage.setOnClickListener(this.clickListener);

		this.imageLoader.clearCache("http://api.captcha-host.example/code/verify");
		// captchaImage must already be bound, because refreshCaptcha draws into it.
		refreshCaptcha();

		this.verifyCodeInput = ((EditText) findViewById(R.id.ed_picture_activation_code));
	}

	/**
	 * Length is counted after trimming. For example, "  abcde  " trims to 5 characters and fails
	 * with password_less_error, while "abcdef" passes on to the Chinese-character check.
	 */
	private boolean checkPassword(String password) {
		if (StringUtils.isEmpty(password))
			showError(R.string.password_error);
		else if (password.trim().length() < 6) {
			showError(R.string.password_less_error);
		} else {
			if (CheckUtils.containsChinese(password)) {
				showError(R.string.password_chinese_error);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * The receiver is created once, but register is called on every call.
	 */
	private void registerResultReceiver() {
		if (this.resultReceiver == null)
			this.resultReceiver = new HttpResultBroadReceiver(this.context,
					this.resultListener);
		this.resultReceiver.register();
	}

	/**
	 * The button is disabled and shows the wait text before the checks. A failed check re-enables
	 * it through showError. On success it stays disabled until handleResult or a failed request.
	 */
	final void onRegisterClick() {
		boolean phoneStatus = checkPhone();

		if (phoneStatus) {
			this.registerButton.setEnabled(false);
			this.registerButton.setText(this.context
					.getString(R.string.registe_wait));
			clearError();
			// Checks run in the order phone, password, SMS code. The first failure stops the
			// chain, and the request is sent only when all three pass.
			String code = this.smsCodeInput.getText().toString();
			this.password = this.passwordInput.getText().toString();
			boolean passwordStatus = checkPassword(this.password);
			if (passwordStatus) {
				boolean codeStatus = checkSmsCode(code);
				if (codeStatus)
					registerAccount(this.phone, this.password, code);
			}
		}
	}

	final boolean checkPhone() {
		// Dashes are dropped before checking, so "123-4567-8901" is checked and sent as
		// "12345678901".
		this.phone = this.phoneInput.getText().toString().replace("-", "");
		if (StringUtils.isEmpty(this.phone))
			showError(R.string.china_phoneNum_hint);
		else {
			if (CheckUtils.isMobileNumber(this.phone)) {
				clearError();
				return true;
			}
			showError(R.string.phoneNo_format_error);
		}
		return false;
	}

	/**
	 * verifyCode is stored even when the check fails. At least 4 characters are needed after
	 * trimming, so "ab1" shows validationCode_error.
	 */
	private boolean checkVerifyCode() {
		this.verifyCode = this.verifyCodeInput.getText().toString();
		if (StringUtils.isEmpty(this.verifyCode))
			showError(R.string.input_validation_code);
		else {
			if (this.verifyCode.trim().length() >= 4) {
				clearError();
				return true;
			}
			showError(R.string.validationCode_error);
		}
		return false;
	}

	void clearError() {
		this.errorText.setText("");
		// INVISIBLE keeps the error line's space in the layout.
		this.errorText.setVisibility(View.INVISIBLE);
	}

	final void onGetCodeClick() {
		boolean status = checkPhone();

		// The && short-circuits, so the captcha code is not checked when the phone fails and only
		// the phone error shows.
		status = (status) && (checkVerifyCode());
		if (status) {
			// The account is saved before the network check, so it is kept even when no network is
			// available.
			this.accountStore.setUserAccount(this.phone);
			if (NetworkUtils.isNetworkAvailable(this.context))
				requestSmsCode(this.phone, this.verifyCode);
			else
				showToast(this.context.getString(R.string.noNet_prompt));
		}
	}

	/**
	 * The loading drawable is decoded on every call and passed as the default bitmap while the
	 * captcha image is fetched again.
	 */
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_register);

		initTitleBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.resultReceiver != null)
			this.resultReceiver.unregister();
	}

	// The back key leads to the login screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The method returns false for every key, so no key is reported as consumed.
		case KeyEvent.KEYCODE_BACK:
			transferToActivity(LoginActivity.class);
			finish();
		}
		return false;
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
