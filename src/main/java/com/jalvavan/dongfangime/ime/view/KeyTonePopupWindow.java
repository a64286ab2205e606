/*
 * Popup for key feedback settings: two checkboxes turn key sound and vibration on or off, and two
 * sliders set the sound volume and the vibration length. The popup keeps working copies of these
 * four values in package-private fields that its three listener classes read and write directly,
 * so those fields are shared state. initValues takes the defaults from SettingActivity's static
 * fields and the slider values from storage, and must run before initViews places the sliders.
 * refreshFromSettings reloads all four values from storage into fields and views and then sets
 * initialized, which lets the checkbox listener play samples.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.KeySoundPlayer;
import com.jalvavan.dongfangime.ime.widget.OptionMenuPopup;
import com.jalvavan.framework.utils.VibratorUtils;

/**
 * 按键声音PopupWindow
 */
public class KeyTonePopupWindow extends OptionMenuPopup {

    CheckBox vibrateCheck;
    SeekBar vibrateSeek;

    CheckBox keySoundCheck;
    SeekBar keySoundSeek;

    private Button resetButton;
    private Button confirmButton;
    private ImageView closeImage;

    /**
     * Working flags edited by the listeners; they reach storage through the reset and confirm
     * buttons, and vibrateEnabled also on each checkbox change.
     */
    boolean vibrateEnabled;
    boolean keySoundEnabled;

    /**
     * vibrateTime is passed to vibrate as the duration; keySoundVolume is divided by 100 before it
     * is played.
     */
    int vibrateTime;
    int keySoundVolume;

    /**
     * Times in milliseconds of the last sample played while dragging each slider, used to allow at
     * most one sample per 500 ms; 0 means none has played yet.
     */
    long lastVibrateTime;
    long lastSoundTime;

    /**
     * True only while a finger drags a slider, so programmatic setProgress calls play no sample.
     */
    boolean tracking;
    /**
     * False until the first refreshFromSettings.
     */
    boolean initialized;
    //默认值
    boolean defaultVibrateEnabled;
    /**
     * A snapshot taken in the constructor, so later changes to SettingActivity's static fields do
     * not affect what reset restores.
     */
    boolean defaultKeySoundEnabled;
    int defaultVibrateTime;
    int defaultKeySoundVolume;

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new KeyToneCheckListener(this);

    private SeekBar.OnSeekBarChangeListener seekChangeListener = new KeyToneSeekListener(this);

    private View.OnClickListener clickListener = new KeyToneClickListener(this);

    /**
     * initValues runs before initViews, because initViews places the sliders from vibrateTime and
     * keySoundVolume.
     */
    public KeyTonePopupWindow(Context context, View owner, int widthSpec, int heightSpec) {
        super(context, owner, widthSpec, heightSpec);
        initValues();
        initViews();
    }

    /**
     * Looks the player up on each call and skips playback if none is returned; v is the volume
     * passed to playKeyDown.
     */
    void playKeySound(Context c, float v) {
        KeySoundPlayer player = KeySoundPlayer.getInstance(c);
        if (null != player) {
            player.playKeyDown(v);
        }
    }

    void vibrate(Context c, int duration) {
        // A null context or a duration of 0 or less produces no vibration, so a slider at 0 stays
        // silent.
        if(null != c && duration > 0) {
            VibratorUtils.vibrate(c, duration);
        }
    }

    private void initValues() {
        tracking = false;
        initialized = false;
        // Starting at 0 lets the first drag sample play at once, since the current time minus 0 is
        // far above 500.
        lastSoundTime = 0;
        lastVibrateTime = 0;
        //从设置文件中获取
        defaultVibrateEnabled = SettingActivity.keyVibrateSwitch;
        defaultVibrateTime = SettingActivity.keyVibrateTime;
        defaultKeySoundEnabled = SettingActivity.keySoundSwitch;
        defaultKeySoundVolume = SettingActivity.keySoundVolume;
        //从存储中获取
        vibrateTime = SettingActivity.getKeyVibrateTime(context);
        keySoundVolume = SettingActivity.getKeySoundVolume(context);
    }

    private void initViews() {

        setOutsideColor(context.getResources().getColor(R.color.candidateTextSizeChangePop_outside_bgcolor));
        //关闭
        closeImage = (ImageView)contentView.findViewById(R.id.iv_popupWindowKeyTone_close);
        closeImage.setOnClickListener(clickListener);
        //按键声音选择
        keySoundCheck = (CheckBox)contentView.findViewById(R.id.cb_popupWindowKeyTone_keySound);
        keySoundCheck.setOnCheckedChangeListener(checkChangeListener);

        keySoundSeek = (SeekBar)contentView.findViewById(R.id.sb_popupWindowKeyTone_keySoundVolume);
        // The progress is set before the listener is attached, so this first position does not
        // pass through KeyToneSeekListener.
        keySoundSeek.setProgress(keySoundVolume);
        keySoundSeek.setOnSeekBarChangeListener(seekChangeListener);

        //按键震动选择
        vibrateCheck = (CheckBox)contentView.findViewById(R.id.cb_popupWindowKeyTone_vibrate);
        vibrateCheck.setOnCheckedChangeListener(checkChangeListener);

        vibrateSeek = (SeekBar)contentView.findViewById(R.id.sb_popupWindowKeyTone_vibrateTime);
        vibrateSeek.setProgress(vibrateTime);
        vibrateSeek.setOnSeekBarChangeListener(seekChangeListener);
        //重置按钮
        resetButton = (Button)contentView.findViewById(R.id.btn_popupWindowKeyTone_reset);
        resetButton.setOnClickListener(clickListener);
        //确定按钮
        confirmButton = (Button)contentView.findViewById(R.id.btn_popupWindowKeyTone_confirm);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflator.inflate(R.layout.popup_window_key_tone, null);
    }

    public void dismissDelayed() {
        dismissDelayed(0L);
    }

    public void refreshFromSettings() {
        vibrateEnabled = SettingActivity.isKeyVibrateSwitch(context);
        vibrateTime = SettingActivity.getKeyVibrateTime(context);
        keySoundEnabled = SettingActivity.isKeySoundSwitch(context);
        keySoundVolume = SettingActivity.getKeySoundVolume(context);

        // All four fields are read before any view is touched, and initialized is still false, so
        // the checkbox callbacks these calls trigger play no sample.
        vibrateCheck.setChecked(vibrateEnabled);
        vibrateSeek.setEnabled(vibrateEnabled);
        vibrateSeek.setProgress(vibrateTime);

        keySoundCheck.setChecked(keySoundEnabled);
        keySoundSeek.setEnabled(keySoundEnabled);
        keySoundSeek.setProgress(keySoundVolume);

        // From here on, ticking a checkbox plays a sample.
        initialized = true;
    }

}
