/*
 * Signs a user in with a phone number or email and a password, then moves on to lexicon
 * synchronisation. A click validates the account format and password locally, saves the account,
 * and hands both to LoginRequest. The answer arrives later through an HttpResultBroadReceiver
 * registered during setup, whose listener calls back into handleLoginResult. On success the login
 * id and password are stored and the sync screen replaces this one. On failure, account or
 * password error codes show a message and the button label is restored. Saved credentials are
 * refilled on creation and on each resume.
 */
package com.jalvavan.dongfangime.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.request.LoginRequest;
import com.jalvavan.dongfangime.app.lexicon.SynchronousLexiconActivity;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.AppUtils;
import com.jalvavan.framework.utils.CheckUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    Button loginButton;
    private Button registerButton, forgetButton;
    TextView errorView;

    private String password;

    private SundriesInfoPrefs userStore;

    private HttpResultBroadReceiver resultReceiver;
    LoginRequest loginHelper;

    /**
     * Server error codes meaning wrong account or wrong password; any other failure code shows no
     * message.
     */
    private final int errCodeAccount = 1;
    private final int errCodePassword = 2;

    private final String keyStatus = "status";
    private final String keyErrCode = "err_code";
    private final String keyLoginId = "login_id";

    /**
     * Account type codes, sent to the server as strings.
     */
    private final int typePhone = 1;
    private final int typeMail = 2;

    /**
     * Email wins when both checks pass. A value matching neither shows a format error and returns
     * null, which stops onLoginClick.
     */
    private String getAccountType(boolean isPhone, boolean isMail) {
        String type = null;
        if (isMail) {
            type = "" + typeMail;
        } else if (isPhone) {
            type = "" + typePhone;
        } else {
            showError(R.string.account_format_error);
        }

        return type;
    }

    /**
     * errorView must be bound before any check runs, because every validation failure goes through
     * here.
     */
    private void showError(int id) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(context.getString(id));
    }

    // lets the separate result callback class reach the private result handler
    static void dispatchLoginResult(LoginActivity activity, JSONObject jsonObj, boolean success)
            throws JSONException {
        activity.handleLoginResult(jsonObj, success);
    }

    /**
     * LoginRequest is created on first use and reused for later attempts.
     */
    private void doLogin(String account, String password, String type) {
        if (loginHelper == null) {
            loginHelper = new LoginRequest(context);
        }

        loginHelper.login(account, password, type);
    }

    private HttpResultListener resultListener = new LoginHttpCallback(this);

    /**
     * On failure jsonObj must contain err_code, or getInt throws JSONException to the caller. The
     * stored password is the field captured at click time, not re-read from the view.
     */
    private void handleLoginResult(JSONObject jsonObj, boolean success)
            throws JSONException {

        if (success) {
            String loginId = JsonUtils.getString(jsonObj, keyLoginId);
            userStore.setLoginStates(success);
            userStore.setLoginId(loginId);
            userStore.setUserPassword(password);
            transferToActivity(SynchronousLexiconActivity.class);
            finish();
        } else {
            int errCode = jsonObj.getInt(keyErrCode);
            if (errCode == errCodeAccount || errCode == errCodePassword) {
                showError(R.string.login_error);
            }

            loginButton.setText(context.getString(R.string.login));
        }
    }

    /**
     * Returns the account type code as a string, or null after showing an error for an empty or
     * unrecognised account.
     */
    private String checkAccount(String account) {
        String type = null;

        if (StringUtils.isEmpty(account)) {
            showError(R.string.account_error);
        } else {
            boolean isPhone = CheckUtils.isMobileNumber(account);
            boolean isMail = CheckUtils.isEmailAddress(account);
            type = getAccountType(isPhone, isMail);
        }

        return type;
    }

    /**
     * Besides styling the title bar, this registers the result receiver and loads userStore. It
     * must run before initViews, which reads userStore when filling saved values.
     */
    private void initTitleBar() {
        setTitleBarBackFinish();
        setTitleBarBackground(R.drawable.dialoge_title_bg);// 设置标题背景图片
        setTitleText(context.getString(R.string.login_title));
        setTitleColor(context.getResources().getColor(R.color.white));
        // 注册服务器返回结果广播
        registerReceiver();
        userStore = SundriesInfoPrefs.getInstance(context);
    }

    /**
     * Example: "  abc12  " trims to five characters and fails the six-character minimum. Passwords
     * that pass the length check still go through AppUtils.isPasswordWeak, and both failures show
     * the same message.
     */
    private boolean checkPassword(String password) {
        boolean ischeck = false;

        if (StringUtils.isEmpty(password)) {
            showError(R.string.password_error);
        } else {

            if (password.trim().length() < 6) {
                showError(R.string.password_less_error);
            } else {
                boolean isWeak = AppUtils.isPasswordWeak(password);

                if (isWeak) {
                    showError(R.string.password_less_error);
                } else {
                    ischeck = true;
                }
            }
        }

        return ischeck;
    }

    private View.OnClickListener clickListener = new LoginClickListener(this);

    private View.OnFocusChangeListener focusListener = new LoginFocusChangeListener(
            this);

    private void initViews() {
        registerButton = (Button) findViewById(R.id.btn_register_accunt);
        registerButton.setOnClickListener(clickListener);
        registerButton.setTextColor(Color.GRAY);

        forgetButton = (Button) findViewById(R.id.btn_forget_password);
        forgetButton.setOnClickListener(clickListener);
        forgetButton.setTextColor(Color.GRAY);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);

        accountEdit = (EditText) findViewById(R.id.et_login_account);
        accountEdit.setOnFocusChangeListener(focusListener);

        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        passwordEdit.setOnFocusChangeListener(focusListener);

        errorView = (TextView) findViewById(R.id.txt_edit_error);
        fillSavedAccount();
    }

    /**
     * An existing receiver is reused, so the same listener stays attached across registrations.
     */
    private void registerReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context,
                    resultListener);
        }
        resultReceiver.register();
    }

    /**
     * Only non-empty stored values overwrite the fields; an empty store leaves the fields as they
     * are.
     */
    private void fillSavedAccount() {
        String theAccount = userStore.getUserAccount();
        String thePassword = userStore.getUserPassword();
        if (!StringUtils.isEmpty(theAccount)) {
            accountEdit.setText(theAccount);
        }
        if (!StringUtils.isEmpty(thePassword)) {
            passwordEdit.setText(thePassword);
        }
    }

    public void onLoginClick() {

        String account = accountEdit.getText().toString();//登录账号
        password = passwordEdit.getText().toString();//密码
        String type = checkAccount(account);//账号类型
        if (StringUtils.isEmpty(type)) {
            return;
        }

        boolean checkPassword = checkPassword(password);//密码服合法性
        if (!checkPassword) {
            return;
        }
        // The label shows the pending state until handleLoginResult resets it on failure or leaves
        // the screen on success.
        loginButton.setText(context.getString(R.string.logining));//login中
        errorView.setVisibility(View.INVISIBLE);

        // The account is saved before the request, so it is refilled even if login fails; the
        // password is stored only on success.
        userStore.setUserAccount(account);
        doLogin(account, password, type);//执行登录操作
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume replaces typed text with any non-empty stored account or
        // password.
        if (accountEdit != null && passwordEdit != null) {
            fillSavedAccount();
        }
    }
}
