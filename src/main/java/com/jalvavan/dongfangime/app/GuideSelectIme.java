/*
 * Guides the user through enabling this input method, making it the default and accepting the
 * terms before moving on to settings. refreshButtons recomputes which step button is active from
 * system state on each resume. An ImeChangedReceiver is registered in onCreate and unregistered in
 * onDestroy. On the first resume it also starts lexicon initialisation on a background thread
 * behind a progress message, when a lexicon copy is pending.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.InputMethodUtils;
import com.jalvavan.dongfangime.ime.f.LexiconManager;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.AppUtils;

public class GuideSelectIme extends BaseActivity {

    Handler initHandler = new GuideSelectImeHandler(this);
    private TextView treatyText;
    private CheckBox treatyCheck;

    Button finishButton;
    private Button checkButton;
    private Button switchButton;

    private ImeChangedReceiver imeChangedReceiver;
    private boolean initialized;

    private View.OnClickListener clickListener = new GuideSelectImeClickListener(
            this);

    private CompoundButton.OnCheckedChangeListener checkListener = new GuideImeCheckedChangeListener(
            this);

    /**
     * Always reports success. It also clears initialized so that the first onResume starts
     * initialisation.
     */
    private boolean registerImeReceiver() {
        imeChangedReceiver = new ImeChangedReceiver(this, context);
        imeChangedReceiver.register();

        initialized = false;

        return true;
    }

    private void initViews() {

        checkButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_goToCheck);
        checkButton.setOnClickListener(clickListener);

        switchButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_goToSwitch);
        switchButton.setOnClickListener(clickListener);

        treatyCheck = (CheckBox) findViewById(R.id.cb_activityGuideSelectIme_treaty);
        treatyCheck.setOnCheckedChangeListener(checkListener);

        treatyText = (TextView) findViewById(R.id.tv_activityGuideSelectIme_treaty);
        treatyText.setOnClickListener(clickListener);

        finishButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_finish);
        finishButton.setOnClickListener(clickListener);
    }

    /**
     * The terms checkbox gates leaving: unchecked shows a toast and stays, checked opens settings
     * and finishes this screen.
     */
    final void onFinishClick() {
        if (!treatyCheck.isChecked()) {
            showToast(getString(R.string.pleaseAcceptTreaty));
        } else {
            transferToActivity(SettingActivity.class);
            finish();
        }
    }

    /**
     * Three states. If it is already the default, check and switch are disabled, and finish is
     * enabled only with the terms accepted. If it is enabled but not the default, only switch is
     * active. If it is not enabled, only check is active.
     */
    final void refreshButtons() {
        boolean isUsed = InputMethodUtils.isDefaultInputMethod(context,
                "com.jalvavan.dongfangime/.ime.DongFangImeService");
        if (isUsed) {
            checkButton.setEnabled(false);
            checkButton.setText(getString(R.string.checked));
            switchButton.setEnabled(false);
            switchButton.setText(getString(R.string.switched));
            if (treatyCheck.isChecked()) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        } else {
            boolean isEnable = InputMethodUtils.isInputMethodEnabled(context,
                    AppUtils.getImeId(context));
            if (isEnable) {
                checkButton.setEnabled(false);
                checkButton.setText(getString(R.string.checked));
                switchButton.setEnabled(true);
                switchButton.setText(getString(R.string.goToSwitch));
                finishButton.setEnabled(false);
            } else {
                checkButton.setEnabled(true);
                checkButton.setText(getString(R.string.goToCheck));
                switchButton.setEnabled(false);
                switchButton.setText(getString(R.string.goToSwitch));
                finishButton.setEnabled(false);
            }
        }
    }

    private void startInit() {

        // initialized is set before the check, so later resumes never start a second thread, even
        // when nothing needed copying.
        initialized = true;
        if (hasPendingInit()) {
            showProgressMessage(getString(R.string.initing));
            // 启动子线程进行初始化操作
            new Thread(new LexiconInitRunnable(this)).start();
        }
    }

    /**
     * 判断是否有初始化
     */
    private boolean hasPendingInit() {
        LexiconManager lxManager =  LexiconManager.getInstance(context);
       // A missing LexiconManager counts as nothing pending.
       return lxManager != null && lxManager.isLexiconCopyNeeded();
    }

    final boolean initLexiconIfNeeded() {
        LexiconManager lxManager =  LexiconManager.getInstance(context);
        // Returns true when there is no manager or no copy is needed, so only a real copy attempt
        // can return false. Short-circuiting calls initLexicon only when a copy is needed.
        return lxManager == null || !lxManager.isLexiconCopyNeeded() || lxManager.initLexicon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_guide_select_ime);
        if (!registerImeReceiver()) {
            finish();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the reference keeps a later destroy from unregistering the same receiver twice.
        if (imeChangedReceiver != null) {
            imeChangedReceiver.unregister();
            imeChangedReceiver = null;
        }

    }

    @Override
    protected void onResume() {
        logInfo("onResume");
        super.onResume();

        // The system input method state can change while this screen is paused, so button states
        // are recomputed on every resume.
        refreshButtons();
        if (!initialized) {
            startInit();
        }
    }
}
