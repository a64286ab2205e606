/*
 * Final step of password recovery: collects a new password twice, checks it locally, and sends it
 * together with the verification code and account type taken from the launching Intent. The
 * account is read from SundriesInfoPrefs, and HTTP results arrive through an
 * HttpResultBroadReceiver that is registered during setup and unregistered in onDestroy.
 * onResetSuccess and onResetError take a parsed JSON response. On success the new credentials and
 * login id are written back to the prefs, and the activity finishes with RESULT_OK.
 */
package com.jalvavan.dongfangime.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.request.ResetPasswordRequest;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.CheckUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity
{
    /**
     * Created lazily on the first submit and reused for every later submit.
     */
    ResetPasswordRequest resetRequest;
    private Button finishButton;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView errorText;
    private String account;
    private String password;
    private SundriesInfoPrefs userAccount;

    private HttpResultBroadReceiver resultReceiver;
    private String verificationCode;
    private String accountType;
    private final String statusKey = "status";
    private final String errCodeKey = "err_code";
    private final String loginIdKey = "login_id";
    /**
     * Built at field initialization, so it already exists when initTitleBar hands it to the
     * receiver.
     */
    private HttpResultListener resultListener = new ResetPasswordHttpListener(this);

    private void initViews()
    {
        // Both extras are put by the verification-code screen; getStringExtra gives null for
        // either one when the extra is absent.
        accountType = this.getIntent().getStringExtra("AccountType");
        this.verificationCode = this.getIntent().getStringExtra("verificationcode");
        this.checkAccount(this.account);

        // The input views and the finish listener are bound only when a non-empty code was passed.
        // Without a code, the form has no click handling.
        if (!StringUtils.isEmpty(this.verificationCode))
        {
            this.errorText = ((TextView) this.findViewById(R.id.txt_edit_error));
            this.newPasswordEdit = ((EditText) findViewById(R.id.et_reset_new_password));
            this.confirmPasswordEdit = ((EditText) this.findViewById(R.id.et_reset_password_agin));
            this.finishButton = ((Button) this.findViewById(R.id.btn_reset_password_finish));
            this.finishButton.setOnClickListener(this.finishClickListener);
        }
    }


    private void submitReset(String loginAccount, String newPwd, String verificationCode, String accountType)
    {
        if (resetRequest == null)
        {
            resetRequest = new ResetPasswordRequest(context);
        }
        resetRequest.resetPassword(loginAccount, newPwd, verificationCode, accountType);
    }


    private View.OnClickListener finishClickListener = new ResetPasswordClickListener(this);

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_resetpassword);
        // Order matters: this loads account from prefs, and initViews reads that field.
        this.initTitleBar();
        this.initViews();
    }

    /**
     * Reads login_id from the response; getString throws JSONException if the key is missing. It
     * stores the login id with the account and with the password kept by onFinishClick, so the
     * prefs hold the credentials that were actually submitted.
     */
    void onResetSuccess(JSONObject jsonObject) throws JSONException
    {
        String loginId = jsonObject.getString(this.loginIdKey);
        userAccount.setUserAccount(this.account);
        userAccount.setUserPassword(this.password);
        userAccount.setLoginId(loginId);
        showToast(context.getString(R.string.reset_password_successed));
        Intent intentLogin = new Intent();
        // RESULT_OK lets the verification screen, which started this one for a result, close as
        // well.
        setResult(RESULT_OK, intentLogin);
        finish();
    }

    /**
     * Always returns false, and callers ignore the value.
     */
    private boolean showError(int promptId)
    {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(context.getString(promptId));
        return false;
    }

    void onResetError(JSONObject jsonObject) throws JSONException
    {
        // getInt throws JSONException when err_code is missing or not numeric.
        int errCode = jsonObject.getInt(this.errCodeKey);

        // Codes other than 1, 2 and 3 leave the error text unchanged.
        if (errCode == 1)
        {
            showError(R.string.account_format_error);
        } else if (errCode == 2)
        {
            showError(R.string.validationCode_error);
        } else if (errCode == 3)
        {
            showError(R.string.check_number_timeout);
        }
    }

    private void checkAccount(String account)
    {
        if (StringUtils.isEmpty(account))
        {
        }
    }

    private void initTitleBar()
    {
        this.setTitleBarBackFinish();//左边按钮
        this.setTitleBarBackground(R.drawable.dialoge_title_bg);//标题背景
        this.setTitleText(context.getString(R.string.retrieve_password));//标题
        this.setTitleColor(context.getResources().getColor(R.color.white));//标题字体颜色

        // Registering here means a receiver exists before the finish button can send any request.
        this.registerReceiver();
        this.userAccount = SundriesInfoPrefs.getInstance(this.context);
        // The account may be empty if none was saved; submitReset still sends it as it is.
        this.account = this.userAccount.getUserAccount();
        this.checkAccount(this.account);
    }


    final void onFinishClick()
    {
        // Every message goes into the single errorText, so a later showError replaces an earlier
        // one. Example: new "abc123" with confirm "abc124" passes the length and Chinese checks,
        // then fails equals and shows not_match_password.
        String newPwd = this.newPasswordEdit.getText().toString();
        String confPwd = this.confirmPasswordEdit.getText().toString();

        if (!StringUtils.isEmpty(newPwd) && !StringUtils.isEmpty(confPwd))
        {
            // Length is measured after trimming: " 12345 " trims to 5 and is rejected, although
            // the untrimmed text is what gets submitted.
            if (newPwd.trim().length() < 6)
            {
                showError(R.string.password_less_error);
                return;
            } else if (CheckUtils.containsChinese(newPwd))
            {
                showError(R.string.password_chinese_error);
                return;
            }
        } else
        {
            // There is no return here, so the checks below still run. With new empty and confirm
            // "x", password_error is replaced by not_match_password.
            showError(R.string.password_error);
        }

        if (StringUtils.isEmpty(confPwd))
        {
            showError(R.string.input_passsword_agin);
        } else if (!newPwd.equals(confPwd))
        {
            showError(R.string.not_match_password);

        } else
        {
            // The untrimmed text is kept so that onResetSuccess saves exactly what was sent.
            this.password = newPwd;
            this.submitReset(this.account, newPwd, this.verificationCode, accountType);
        }

    }

    private void registerReceiver()
    {
        if (this.resultReceiver == null)
        {
            // Created once; repeated calls only register the existing instance again.
            this.resultReceiver = new HttpResultBroadReceiver(context, this.resultListener);
        }
        this.resultReceiver.register();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call made from initTitleBar, so the listener stops receiving
        // results once the activity is destroyed.
        if (this.resultReceiver != null)
            this.resultReceiver.unregister();
    }
}
