/*
 * Shows an About screen with the app version and an underlined, clickable link text. onCreate sets
 * the layout first and builds the version string before initViews, because initViews reads
 * versionText.
 */
package com.jalvavan.dongfangime.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    private TextView versionView;
    private String versionText;
    TextView urlView;

    /**
     * Clicks on the link are handled by AboutUrlClickListener, which receives this activity.
     */
    private View.OnClickListener urlClickListener = new AboutUrlClickListener(this);

    private boolean loadVersionText() {
        String ver = AppUtils.getVersionName(context);
        // The app_version resource is a format pattern whose placeholder receives the version
        // name.
        versionText = String.format(getString(R.string.app_version), ver);

        return true;
    }

    private void initViews() {

        versionView = (TextView) findViewById(R.id.tv_activityAbout_version);
        versionView.setText(versionText);

        urlView = (TextView) findViewById(R.id.tv_activityAbout_url);
        // 把TextView中的内容添加上下划线
        urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaced the paint's whole flag set, so anti-aliasing has to be switched back
        // on after it.
        urlView.getPaint().setAntiAlias(true);
        urlView.setOnClickListener(urlClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarEnabled(false);
        setContentView(R.layout.activity_about);

        if (!loadVersionText()) {
            finish();
        }

        initViews();
    }
}
