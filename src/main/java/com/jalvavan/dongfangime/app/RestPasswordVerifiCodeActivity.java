/*
 * Middle step of password recovery: shows the saved account as the target number and checks the
 * typed verification code locally. It then starts ResetPasswordActivity for a result, passing the
 * code and the AccountType extra this activity was given. When that screen returns RESULT_OK under
 * request code 2, this activity also finishes with RESULT_OK, which passes success back to
 * whatever started it.
 */
package com.jalvavan.dongfangime.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.CheckUtils;
import com.jalvavan.framework.utils.StringUtils;

public class RestPasswordVerifiCodeActivity extends BaseActivity
{
    private Button nextButton;
    private EditText codeEdit;
    private TextView errorText;
    private TextView mobileText;
    private SundriesInfoPrefs userAccount;
    /**
     * Copied from the incoming Intent and forwarded unchanged; null when the extra is absent.
     */
    private String accountType;

    private void initViews()
    {
        this.codeEdit = ((EditText) this.findViewById(R.id.et_verification_code));
        this.errorText = ((TextView) this.findViewById(R.id.txt_verification_code_error));
        this.mobileText = ((TextView) this.findViewById(R.id.txt_moblieNo));
        // The number shown is the account saved in prefs. userAccount must already be set by
        // initTitleBar.
        String account = this.userAccount.getUserAccount();

        // The account is inserted into the moblieNo string resource through formatResourceText.
        this.mobileText.setText(StringUtils.formatResourceText(this.context, R.string.moblieNo, account));
        this.nextButton = ((Button) this.findViewById(R.id.btn_verification_code_next));
        this.nextButton.setOnClickListener(this.nextClickListener);
    }

    private void showError(int promptId)
    {
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(context.getString(promptId));

    }

    private void initTitleBar()
    {
        this.accountType = this.getIntent().getStringExtra("AccountType");
        this.setTitleBarBackFinish();//左边按钮
        this.setTitleBarBackground(R.drawable.dialoge_title_bg);//标题背景
        this.setTitleText(context.getString(R.string.retrieve_password));//标题
        this.setTitleColor(context.getResources().getColor(R.color.white));//标题字体颜色
        this.userAccount = SundriesInfoPrefs.getInstance(this.context);
    }



    /**
     * Returns true only for a non-empty code with no Chinese characters and at least 4 characters
     * after trimming. For example, "12a" fails with validationCode_error, while " 1234 " passes.
     */
    private boolean checkVerificationCode()
    {
        String verificationCode = this.codeEdit.getText().toString();

        if (StringUtils.isEmpty(verificationCode))
        {
            this.showError(R.string.validationCode_isEmpty_error);
        } else if (CheckUtils.containsChinese(verificationCode) || verificationCode.trim().length() < 4)
        {
            this.showError(R.string.validationCode_error);
        } else
        {
            return true;
        }

        return false;
    }



    private View.OnClickListener nextClickListener = new RestPasswordNextClickListener(this);


    /**
     * When the check fails, only the error text is shown and no screen is started.
     */
    final void goToResetPassword()
    {

        if (this.checkVerificationCode())
        {
            Intent intent = new Intent(this.context, ResetPasswordActivity.class);
            // The untrimmed text is forwarded, so " 1234 " reaches the next screen with its
            // spaces.
            intent.putExtra("verificationcode",this.codeEdit.getText().toString() );
            intent.putExtra("AccountType",accountType);
            // Request code 2 is the value onActivityResult matches on.
            this.startActivityForResult(intent, 2);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps this screen open, so the user can retry or enter a new code.
        if ((RESULT_OK == resultCode) && (requestCode == 2))
        {
            Intent intentLogin = new Intent();
            setResult(RESULT_OK, intentLogin);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_resetpwd_verificationcode);
        // Must run before initViews, which reads userAccount and accountType.
        this.initTitleBar();
        this.initViews();
    }

}
