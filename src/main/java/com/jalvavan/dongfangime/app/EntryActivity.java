/*
 * Splash screen whose next step runs from jumpRunnable. That runnable is posted 500 ms after each
 * resume and removed on back press and on destroy. openNextScreen picks the destination: settings
 * when this input method is already the default; otherwise the start animation on a first start,
 * or the guide on later ones.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.prefs.SundriesPreference;
import com.jalvavan.dongfangime.app.service.GuardService;
import com.jalvavan.dongfangime.app.util.InputMethodUtils;
import com.jalvavan.dongfangime.app.util.StatUtils;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.FileUtils;

/**
 * Entrance activity to do some splash operation. <li>Jump to different
 * activities according to different condition;</li>
 */
public class EntryActivity extends BaseActivity {

    boolean backPressed;
    private boolean firstStart;
    private Handler handler = new Handler();

    private Runnable jumpRunnable = new EntryFinishRunnable(this);
    private SundriesPreference entryConfig;

    /**
     * Records a statistics event labelled by whether the input method is active, then opens the
     * next activity. firstStart is true only in the instance that stored the first start time.
     */
    final void openNextScreen() {
        boolean hasActivated = InputMethodUtils.isDefaultInputMethod(context,
                "com.jalvavan.dongfangime/.ime.DongFangImeService");
        if (hasActivated) {
            StatUtils.onEventWithLabel(context, "SRF_10002", "Used");
            transferToActivity(SettingActivity.class);
        } else {
            StatUtils.onEventWithLabel(context, "SRF_10002", "frist");
            transferToActivity(firstStart ? StartAnimationActivity.class : GuideSelectIme.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarEnabled(false);
        setContentView(R.layout.activity_entry);

        backPressed = false;

        entryConfig = SundriesPreference.getInstance(context);
        // A stored start time of zero marks the first launch. It is replaced with the current
        // time, so later launches skip this block.
        if (entryConfig != null && entryConfig.getFirstStartTime() == 0) {
            entryConfig.setFirstStartTime(System.currentTimeMillis());
            String path = FileUtils.getExternalStoragePath();
            FileUtils.createDirectoryIfAbsent(path + "/DongFang/");
            firstStart = true;
        }
        GuardService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(jumpRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handle only the KEYCODE_BACK key event, cancel the jump
        // runnable if necessary
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backPressed records the exit, and removing the callback stops the pending jump from
            // firing after finish.
            backPressed = true;
            handler.removeCallbacks(jumpRunnable);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, so coming back to this screen schedules the jump again.
        handler.postDelayed(jumpRunnable, 500);
    }
}
