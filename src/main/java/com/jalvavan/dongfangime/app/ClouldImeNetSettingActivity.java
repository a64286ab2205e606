/*
 * Lets the user choose which networks cloud input may use: Wi-Fi, mobile data, or all networks,
 * each shown as a check image. Each flag lives in ImeSettings. The boolean fields mirror it, so a
 * click can flip the value, write it back and redraw from storage. The all-networks choice
 * overrides the other two: while it is on, their images are drawn unchecked and locked behind an
 * overlay view. Their stored flags stay unchanged and reappear when it is turned off.
 */
package com.jalvavan.dongfangime.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.BitmapUtils;

public class ClouldImeNetSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private ImeSettings netSettings;

    private ImageView wifiImage;
    private ImageView mobileImage;
    private ImageView allNetImage;
    private boolean wifiChecked;
    private boolean mobileChecked;
    private boolean allNetChecked;
    private View unclickableView;

    /**
     * netSettings must be set before any refresh. refreshAllNetImage runs last because, when
     * all-net is on, it overwrites the Wi-Fi and mobile images drawn just before.
     */
    private void initViews() {
        netSettings = ImeSettings.getInstance(context);
        wifiImage = (ImageView) findViewById(R.id.cloudWIFIImage);
        wifiImage.setOnClickListener(this);
        mobileImage = (ImageView) findViewById(R.id.cloud3G4GImage);
        mobileImage.setOnClickListener(this);
        allNetImage = (ImageView) findViewById(R.id.cloudAllNetImage);
        allNetImage.setOnClickListener(this);
        unclickableView = findViewById(R.id.isUnClickble);
        refreshWifiImage();
        refreshMobileImage();
        refreshAllNetImage();
    }

    /**
     * Reads the stored Wi-Fi flag into wifiChecked and draws the matching bitmap, scaled to the 78
     * and 108 size that all three images share.
     */
    private void refreshWifiImage() {
        wifiChecked = netSettings.isCloudInputWifi();
        Bitmap checkBitmap = null;
        if (wifiChecked) {
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_on);
        } else {
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_off);
        }
        checkBitmap = BitmapUtils.scaleBitmap(checkBitmap, 78, 108);
        wifiImage.setImageBitmap(checkBitmap);
    }

    /**
     * Same as the Wi-Fi refresh, for the mobile-data flag.
     */
    private void refreshMobileImage() {
        mobileChecked = netSettings.isCloudInput3G4G();
        Bitmap checkBitmap = null;
        if (mobileChecked) {
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_on);
        } else {
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_off);
        }
        checkBitmap = BitmapUtils.scaleBitmap(checkBitmap, 78, 108);
        mobileImage.setImageBitmap(checkBitmap);
    }

    private void refreshAllNetImage() {
        allNetChecked = netSettings.isCloudInputAll();

        Bitmap checkBitmap = null;
        // With all-net on, the overlay is shown and the other two images stop taking clicks, so
        // their stored flags cannot change until it is turned off.
        if (allNetChecked) {
            unclickableView.setVisibility(View.VISIBLE);
            wifiImage.setClickable(false);
            mobileImage.setClickable(false);
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_on);

            // One scaled off bitmap serves both images. wifiChecked and mobileChecked are not
            // updated here and keep their last stored values.
            Bitmap nCheckBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_off);
            nCheckBitmap = BitmapUtils.scaleBitmap(nCheckBitmap, 78, 108);
            mobileImage.setImageBitmap(nCheckBitmap);
            wifiImage.setImageBitmap(nCheckBitmap);
        } else {
            checkBitmap = BitmapUtils.loadBitmap(context,
                    R.drawable.btn_check_off);
            unclickableView.setVisibility(View.GONE);
            wifiImage.setClickable(true);
            mobileImage.setClickable(true);
            // Turning all-net off redraws both images from their stored flags, so whatever was
            // chosen before comes back.
            refreshMobileImage();
            refreshWifiImage();
        }
        checkBitmap = BitmapUtils.scaleBitmap(checkBitmap, 78, 108);
        allNetImage.setImageBitmap(checkBitmap);
    }


    /**
     * Each case flips the mirrored flag, persists it, then redraws. The redraw re-reads storage,
     * so the field ends up matching what ImeSettings returns.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.cloudWIFIImage:
                if (wifiChecked) {
                    wifiChecked = false;
                } else {
                    wifiChecked = true;
                }
                netSettings.setCloudInputWifi(wifiChecked);
                refreshWifiImage();
                break;
            case R.id.cloud3G4GImage:
                if (mobileChecked) {
                    mobileChecked = false;
                } else {
                    mobileChecked = true;
                }
                netSettings.setCloudInput3G4G(mobileChecked);
                refreshMobileImage();
                break;
            case R.id.cloudAllNetImage:
                if (allNetChecked) {
                    allNetChecked = false;
                } else {
                    allNetChecked = true;
                }
                netSettings.setCloudInputAll(allNetChecked);
                refreshAllNetImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.widget_cloud_set_dialoge);

        initViews();
    }
}
