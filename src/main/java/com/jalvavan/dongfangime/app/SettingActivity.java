/*
 * Settings screen for the input method, backed by the default SharedPreferences. onCreate inflates
 * the preference XML, loads the resource arrays, ImeSettings and the update checker, then looks up
 * each preference and attaches one shared change, click or seek-bar listener object, each built
 * with a reference back to this activity. The static save, is and get methods each read or write
 * one preference key, and several save methods also push the value into the ImeSettings singleton
 * first. The public static fields hold the values resetSettings writes back into ImeSettings, the
 * widgets and storage. Dialogs, the update checker and the network watcher belong to the activity
 * and are released in onDestroy.
 */
package com.jalvavan.dongfangime.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.KeySoundPlayer;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.view.CandidateTextSizeDialog;
import com.jalvavan.framework.base.BasePreferenceActivity;
import com.jalvavan.framework.http.UpdateChecker;
import com.jalvavan.framework.preference.CheckBoxListPreference;
import com.jalvavan.framework.preference.RadioPreference;
import com.jalvavan.framework.preference.SeekBarChangeListener;
import com.jalvavan.framework.preference.SeekBarPreference;
import com.jalvavan.framework.utils.NetworkListener;
import com.jalvavan.framework.utils.NetworkWatcher;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.VibratorUtils;

/**
 *  输入法设置页面
 */
public class SettingActivity extends BasePreferenceActivity {

	/**
	 * Widget references are filled by findPreferences and stay null until it runs. resetSettings
	 * and updateCloudInputSummary use them without null checks, so they must not run before
	 * onCreate finishes.
	 */
	CheckBoxPreference predictPref;
	CheckBoxPreference errorCorrectPref;
	CheckBoxPreference spaceSelectPredictPref;
	CheckBoxPreference complexFontPref;
	CheckBoxListPreference fuzzSetPref;
	
	Preference cloudInputPref;
	
	SeekBarPreference keyVibratePref;  //按键振动
	SeekBarPreference keySoundPref;    //按键声音
	
	ListPreference keyPromptPref;
	/**
	 * Parallel arrays loaded in initPreferences: the value at index i maps to the display text at
	 * the same index in the entries array.
	 */
	private String[] keyPromptValues;
	private String[] keyPromptEntries;
	
	Preference candidateTextSizePref;
	
	Preference contactsLexiconPref;
	Preference downloadLexiconPref;
	Preference cityLexiconPref;
	Preference clearLexiconPref;
	
	/**
	 * Each radio preference holds a keyboard layout mode as a string, such as "9" or "26" in the
	 * defaults below.
	 */
	RadioPreference pinyinVerticalPref;   //拼音竖屏方案
	RadioPreference pinyinHorizontalPref;
	RadioPreference englishVerticalPref;
	RadioPreference englishHorizontalPref;
	
	Preference imeUpdatePref;    //输入法更新
	CheckBoxPreference autoUpdateSwitchPref; //自动更新开关
	ListPreference autoUpdateCyclePref;   //自动更新周期
	private String[] autoUpdateCycleValues;
	private String[] autoUpdateCycleEntries;
	
	Preference functionIntroducePref;
	Preference suggestPref;
	CheckBoxPreference userPlanPref;
	Preference treatyPref;
	Preference resetPref;
	Preference aboutPref;
	
	/**
	 * Type codes passed to showConfirmDialog and on to SettingConfirmClickListener, which uses
	 * them to choose the dialog text and the action run on "yes".
	 */
	final int clearLexiconType = 0x2;   //清除词库
	private final int exitAccountType = 0x3;
	
	/**
	 * Created in initPreferences with its progress display turned off, then cancelled and dropped
	 * in onDestroy.
	 */
	UpdateChecker versionChecker;  //版本更新检查
	
	ImeSettings imeSettings;
	
	/**
	 * Holds whichever confirm or reset dialog was built last. Each new dialog overwrites the
	 * reference, and onDestroy cancels only the dialog held here.
	 */
	private Dialog confirmDialog;   //确认对话框
	
	private NetworkWatcher networkWatcher;
	
	/**
	 * startResetTask posts the reset work through this handler.
	 */
	Handler handler = new SettingMessageHandler(this);
	/**
	 * These are the values resetSettings restores. They are public and not final, so any code that
	 * assigns them also changes what a later reset writes back.
	 */
	public static boolean predict = true;                 //预测
	public static boolean errorCorrect = true;            //纠错
	public static boolean spaceSelectPredict = false;     //空格键选词第一个
	public static boolean nightMode = false;
	public static boolean complexFont = false;  //默认简体
	public static boolean fuzzAll = false;
	public static boolean symbolPrompt = false;
	public static boolean shiftLock = true;
	public static boolean emojiEnabled = true;
	public static boolean keyVibrateSwitch = false;   //默认关闭
	/**
	 * Private constants serve as both the starting value of the public field and the getter
	 * fallback. For example, getKeyVibrateTime returns 40 when no time is stored.
	 */
	private static final int KEY_VIBRATE_TIME = 40;     //按键振动时长
	public static int keyVibrateTime = KEY_VIBRATE_TIME;
	public static boolean keySoundSwitch = true;  //默认打开
	private static final int KEY_SOUND_VOLUME = 20;
	public static int keySoundVolume = KEY_SOUND_VOLUME;
	/**
	 * The key prompt is kept as a string. It is matched against keyPromptValues to choose the
	 * summary text shown.
	 */
	private static final String KEY_PROMPT_VALUE = "1";
	public static String keyPromptValue=KEY_PROMPT_VALUE;
	
	/**
	 * Layout modes are strings. Per the method comments below, "9" is the nine-grid layout and
	 * "26" is the 26-key layout.
	 */
	private static final String PINYIN_VERTICAL_MODE = "9";
	public static String pinyinVerticalMode = PINYIN_VERTICAL_MODE;
	private static final String PINYIN_HORIZONTAL_MODE = "26";
	public static String pinyinHorizontalMode = PINYIN_HORIZONTAL_MODE;
	private static final String ENGLISH_VERTICAL_MODE = "9";
	public static String englishVerticalMode = ENGLISH_VERTICAL_MODE;
	private static final String ENGLISH_HORIZONTAL_MODE = "26";
	public static String englishHorizontalMode = ENGLISH_HORIZONTAL_MODE;
	
	/**
	 * The cycle is an int here but is stored as a string. getAutoUpdateCycle converts it back and
	 * falls back to 7.
	 */
	public static boolean autoUpdateSwitch = true;
	private static final int AUTO_UPDATE_CYCLE = 7;
	public static int autoUpdateCycle = AUTO_UPDATE_CYCLE;
	
	public static boolean userPlan = true;
	
	long lastVibrateSampleTime,lastSoundSampleTime;
	/**
	 * ready is false while onCreate looks up the widgets and while resetSettings rewrites them,
	 * and true otherwise. tracking starts false in initPreferences.
	 */
	boolean ready,tracking;
	
	/**
	 * At most one candidate text size dialog is held, because showCandidateTextSizeDialog cancels
	 * the previous one before creating a new one.
	 */
	private CandidateTextSizeDialog waitDialog;  //等待对话框
	
	/**
	 * 获取候选字符大小
	 */
	public static float getCandidateTextSize(Context context,float defValue) {
		// Reads the float that saveCandidateTextSize writes under the same key. With a null
		// context or nothing stored, defValue is returned unchanged.
		if (context != null) {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			defValue = prefs.getFloat(context.getString(R.string.preference_key_candidate_text_size), defValue);
			
		}
		return defValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preference hierarchy must be inflated before findPreferences runs. Otherwise
		// every findPreference there returns null and the listener call after it throws.
		addPreferencesFromResource(R.xml.preference_acitivity_setting);
		
		// ready is cleared before the lookups so it reads false during the whole wiring phase. It
		// is set true only after every listener is attached.
		ready = false;
		
		// Must run before findPreferences. It loads the value and entry arrays that the summary
		// updates in findPreferences depend on; without them those updates silently leave the
		// summaries unset.
		initPreferences();   //初始化配置
		
		findPreferences();
		
		ready = true;
		
		// The watcher starts only after the UI is fully wired. It reports network changes to
		// updateListener until onDestroy stops it.
		networkWatcher = new NetworkWatcher(context);
		networkWatcher.setListener(updateListener);
		networkWatcher.start();
	}

	@Override
	protected void onDestroy() {
		// Each owned object is released and its field set to null, so a second pass finds nothing
		// left to release.
		super.onDestroy();
		if (networkWatcher != null) {
			networkWatcher.stop();
			networkWatcher = null;
		}
		if (versionChecker != null) {
			versionChecker.cancel();
			versionChecker = null;
		}
		if (confirmDialog != null) {
			confirmDialog.cancel();
			confirmDialog = null;
		}
		dismissCandidateTextSizeDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The cloud input flags are re-read on every resume, so the summary matches whatever is
		// stored whenever the screen returns to the front.
		updateCloudInputSummary();
	}
	
	private void initPreferences(){
		tracking = false;
		// Every static save method fetches the same ImeSettings through getInstance; this instance
		// reference is the one resetSettings updates.
		imeSettings = ImeSettings.getInstance(context);
		
		// Both arrays come from resources and must list the same options in the same order for the
		// summary lookups to pair them correctly.
		keyPromptValues = context.getResources().getStringArray(
				R.array.key_prompt_value);
		keyPromptEntries = context.getResources().getStringArray(
				R.array.key_prompt);
		
		autoUpdateCycleValues = context.getResources().getStringArray(R.array.auto_update_cycle_value);
		autoUpdateCycleEntries = context.getResources().getStringArray(R.array.auto_update_cycle);
		
		versionChecker = new UpdateChecker(context,"https://ime-update.example/Version/versionUpdate");
		// Progress display is off, so checks started from this screen run without a progress
		// indicator.
		versionChecker.setShowProgress(false);
		
		// Both sample timestamps start at zero on every creation of the activity.
		lastVibrateSampleTime = 0l;
		lastSoundSampleTime = 0l;
	}

	
	
	/**
	 * 确认对话框
	 * @param type
	 */
	final void showConfirmDialog(final int type) {
		// For any type other than the two known codes, title and message stay null, which gives an
		// untitled, empty dialog.
		String msgTitle = null;
		String msgText = null;
		if (type == exitAccountType) {
			msgTitle = context.getString(R.string.accounts_exit_title);
			msgText = context
					.getString(R.string.eixt_guangsu_accunt);
		} else if (type == clearLexiconType) {
			msgTitle = context.getString(R.string.preference_key_clear_lexicon_title);
			msgText = context.getString(R.string.clear_lexicon_conext);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msgTitle);
		builder.setMessage(msgText);
		// The "yes" listener receives the type so it knows which action to run; "no" only
		// dismisses the dialog.
		builder.setPositiveButton(context.getString(R.string.yes), new SettingConfirmClickListener(this,type));
		builder.setNegativeButton(context.getString(R.string.no),new DismissDialogClickListener(this));
		confirmDialog = builder.create();
		// The window type is set explicitly to a normal application window before show is called.
		confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		confirmDialog.show();
	}
	
	/**
	 * Field initializers run before onCreate, so changeListener, clickListener, seekBarListener
	 * and updateListener already exist when findPreferences attaches them, even those
	 * declared further down the file.
	 */
	private Preference.OnPreferenceChangeListener changeListener = new SettingPreferenceChangeListener(this);
	
	private Preference.OnPreferenceClickListener clickListener = new SettingPreferenceClickListener(this);
	
	/**
	 * 显示重置设置对话框
	 */
	final void showResetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.reset_set_title));
		builder.setMessage(context.getString(R.string.reset_set_whether));
		builder.setPositiveButton(context.getString(R.string.confirm),
				new ConfirmDismissClickListener(this));
		builder.setNegativeButton(context.getString(R.string.cancel),
				new CancelDialogClickListener(this));
		// Shares confirmDialog with showConfirmDialog, so showing this dialog drops the reference
		// to any earlier dialog that is still open.
		confirmDialog = builder.create();
		confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		confirmDialog.show();
	}
	
	
	
	/**
	 * 启动重置设置的异步线程
	 */
	final void startResetTask() {
		// The progress message is shown before the reset is queued, so it stays up while the
		// posted work runs.
		showProgressMessage(getString(R.string.reseting));
		Runnable resetRunnable = new ResetSettingRunnable(this);
		// The reset work changes preference widgets, so it is posted to the main thread. The
		// progress message is shown before, so it is already up when the work begins.
		handler.post(resetRunnable);
	}
	
	/**
	 * 执行重置设置
	 */
	final void resetSettings() {
		logInfo("resetSet");
		// If any step below throws, ready stays false, because the only place it is set back to
		// true is the end of this method.
		ready = false;
		
		// Each setting follows the same order: update ImeSettings (skipped when it is null), set
		// the widget, then persist through the static save method where one exists.
		if (imeSettings != null) {
			imeSettings.setPredict(predict);
		}
		predictPref.setChecked(predict);
		savePredict(context, predict);
		
		if (imeSettings != null) {
			imeSettings.setErrorCorrect(errorCorrect);
		}
		errorCorrectPref.setChecked(errorCorrect);
		saveErrorCorrect(context, errorCorrect);
		
		if (imeSettings != null) {
			imeSettings.setSpaceSelectPredict(spaceSelectPredict);
		}
		spaceSelectPredictPref.setChecked(spaceSelectPredict);
		saveSpaceSelectPredict(context, spaceSelectPredict);
		
		// Night mode has no widget on this screen. Only ImeSettings and storage are reset, both
		// through saveNightMode.
		saveNightMode(context, nightMode);
		
		if (imeSettings != null) {
			imeSettings.setComplexFont(complexFont);
		}
		complexFontPref.setChecked(complexFont);
		saveComplexFont(context, complexFont);
		
		if (imeSettings != null) {
			// Every slot of the array returned by ImeSettings is overwritten with fuzzAll. With
			// the default of false, every fuzzy option is cleared. The array is then handed back
			// to ImeSettings, and the widget is updated with setAllChecked.
			boolean[] fuzzyFlags = imeSettings.getFuzzyFlags();
			for (int i = 0; i < fuzzyFlags.length; i++) {
				fuzzyFlags[i] = fuzzAll;
			}
			imeSettings.setFuzzyFlags(fuzzyFlags);
		}
		fuzzSetPref.setAllChecked(fuzzAll);
		
		// Cloud input flags are not reset here; only the summary is refreshed from what is already
		// stored.
		updateCloudInputSummary();
		
		if (imeSettings != null) {
			imeSettings.setKeyVibrate(keyVibrateSwitch);
		}
		keyVibratePref.setSwitchChecked(keyVibrateSwitch);
		saveKeyVibrateSwitch(context, keyVibrateSwitch);
		
		if (imeSettings != null) {
			imeSettings.setKeyVibrateTime(keyVibrateTime);
		}
		keyVibratePref.setValue(keyVibrateTime);
		saveKeyVibrateTime(context, keyVibrateTime);
		
		if (imeSettings != null) {
			imeSettings.setKeySound(keySoundSwitch);
		}
		keySoundPref.setSwitchChecked(keySoundSwitch);
		saveKeySoundSwitch(context, keySoundSwitch);
		
		if (imeSettings != null) {
			imeSettings.setKeySoundVolumePercent(keySoundVolume);
		}
		keySoundPref.setValue(keySoundVolume);
		saveKeySoundVolume(context, keySoundVolume);
		
		if (imeSettings != null) {
			// Key prompt has no static save method. ImeSettings and the ListPreference value are
			// set, and the summary is refreshed by hand.
			imeSettings.setKeyPrompt(keyPromptValue);
		}
		keyPromptPref.setValue(keyPromptValue);
		updateKeyPromptSummary(keyPromptValue);
		
		if (imeSettings != null) {
			// The four layout modes go to ImeSettings and their radio widgets only. The static
			// save methods for them are not called here.
			imeSettings.setPinyinVerticalMode(pinyinVerticalMode);
		}
		pinyinVerticalPref.setValue(pinyinVerticalMode);
		
		if (imeSettings != null) {
			imeSettings.setPinyinHorizontalMode(pinyinHorizontalMode);
		}
		pinyinHorizontalPref.setValue(pinyinHorizontalMode);
		
		if (imeSettings != null) {
			imeSettings.setEnglishVerticalMode(englishVerticalMode);
		}
		englishVerticalPref.setValue(englishVerticalMode);
		
		if (imeSettings != null) {
			imeSettings.setEnglishHorizontalMode(englishHorizontalMode);
		}
		englishHorizontalPref.setValue(englishHorizontalMode);
		
		if (imeSettings != null) {
			imeSettings.setAutoUpdate(autoUpdateSwitch);
		}
		autoUpdateSwitchPref.setChecked(autoUpdateSwitch);
		
		if (imeSettings != null) {
			imeSettings.setAutoUpdateCycle(autoUpdateCycle);
		}
		// ListPreference values are strings, so the int cycle is turned into text; 7 becomes "7".
		// It must equal an entry in auto_update_cycle_value for the summary to change.
		autoUpdateCyclePref.setValue(""+autoUpdateCycle);
		updateAutoUpdateCycleSummary("" + autoUpdateCycle);
		
		if (imeSettings != null) {
			imeSettings.setUserPlan(userPlan);
		}
		userPlanPref.setChecked(userPlan);
		
		// The candidate text size goes back to the dimension resource value. saveCandidateTextSize
		// both stores it and pushes it to ImeSettings. The keyboard height ratio is reset as well.
		float oriSize = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);
		saveCandidateTextSize(context, oriSize);
		HeightRatioManager.getInstance(context).resetHeightRatio();
		
		if (imeSettings != null) {
			// applyChanges then notifyChanged, in that order, once every setter above has run, so
			// both see the full set of restored values.
			imeSettings.applyChanges();
		}
		
		if (imeSettings != null) {
			imeSettings.notifyChanged();
		}
		
		ready = true;
		
		
	}
	
		
	
	final void showCandidateTextSizeDialog() {
		// Any existing dialog is cancelled first, so the screen never holds two candidate size
		// dialogs at once.
		dismissCandidateTextSizeDialog();
		waitDialog = new CandidateTextSizeDialog(context, R.style.CustomDialogTheme);
		waitDialog.init();
		waitDialog.show();
	}
	
	private void dismissCandidateTextSizeDialog() {
		if (waitDialog != null) {
			waitDialog.cancel();
			waitDialog = null;
		}
	}
	
	/**
	 * 启动清除词库的异步线程
	 */
	final void startClearTask() {
		// Unlike startResetTask, this runs the work on a new thread rather than posting it to the
		// handler, so the main thread is not blocked while the lexicon is cleared.
		showProgressMessage(getString(R.string.clearing));
		Runnable clearRunnable = new ClearLexiconRunnable(this);
		Thread thread = new Thread(clearRunnable);
		thread.start();
	}
	
	final void playKeySoundSample(Context context) {
		// Plays using the volume ImeSettings currently holds, not a value passed in. The new
		// volume is heard only after it has reached ImeSettings.
		ImeSettings settings = ImeSettings.getInstance(context);
		if (settings != null) {
			float volume = settings.getKeySoundVolume();
			playKeySound(context, volume);
		}
	}
	
	final void playVibrateSample(Context context) {
		// Reads the duration from ImeSettings, so the sample matches what the keyboard would use
		// at that moment.
		ImeSettings settings = ImeSettings.getInstance(context);
		if (settings != null) {
			int keyVibrateTime = settings.getKeyVibrateTime();
			applyKeyVibrateTime(context, keyVibrateTime);
		}
	}
	
	final void applyKeyVibrateTime(Context context,int keyVibrateTime) {
		// A null context or a duration of zero or less produces no vibration. For example, a
		// stored time of 0 is silent, and 40 vibrates for 40.
		if (context != null && keyVibrateTime > 0) {
			VibratorUtils.vibrate(context, keyVibrateTime);
		}
	}
	
	final void playKeySound(Context context,float volume) {
		KeySoundPlayer player = KeySoundPlayer.getInstance(context);
		// getInstance may return null, in which case no sound is played.
		if (player != null) {
			player.playKeyDown(volume);
		}
	}
	
	/**
	 * 发送添加或移除词库的广播，flag 为 "1" 或 "0"
	 */
	private void sendLexiconBroadcast(Context context, String lexiconId, String flag) {
		// The action string identifies the broadcast. The extra is "1-" or "0-" plus the id; for
		// example, id "42" with flag "1" gives "1-42". Any other flag sends the broadcast with no
		// lexiconId extra.
		if (context != null) {
			Intent intent = new Intent("BROADCAST_ACTION_ADDORREMOVE_LIEXICON");
			if ("1".equals(flag)) {
				intent.putExtra("lexiconId", "1-" + lexiconId);
			} else if ("0".equals(flag)) {
				intent.putExtra("lexiconId", "0-" + lexiconId);
			}
			context.sendBroadcast(intent);
		}
	}
	
	
	
	final void updateKeyPromptSummary(String keyPromptValue) {
		// Does nothing until both arrays and the widget exist, which is why initPreferences must
		// precede findPreferences.
		if (keyPromptValue != null && keyPromptValues != null
				&& keyPromptEntries != null && keyPromptPref != null) {
			// Linear search that stops at the first match. For example, if the value equals
			// keyPromptValues[0], the summary becomes keyPromptEntries[0]. An unknown value, or an
			// index past the end of entries, leaves the summary unchanged.
			for (int i = 0; i < keyPromptValues.length; i++) {
				if (keyPromptValue.equals(keyPromptValues[i])) {
					if (i < keyPromptEntries.length) {
						keyPromptPref.setSummary(keyPromptEntries[i]);
					}
					break;
				}
			}
		}
	}
	
	final void updateAutoUpdateCycleSummary(String updateCycle) {
		// Same lookup as updateKeyPromptSummary, applied to the auto-update cycle arrays and
		// widget.
		if (updateCycle != null && autoUpdateCycleValues != null
				&& autoUpdateCycleEntries != null && autoUpdateCyclePref != null) {
			for (int i = 0; i < autoUpdateCycleValues.length; i++) {
				if (updateCycle.equals(autoUpdateCycleValues[i])) {
					if (i < autoUpdateCycleEntries.length) {
						autoUpdateCyclePref.setSummary(autoUpdateCycleEntries[i]);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 查找各配置项并设置监听
	 */
	private void findPreferences() {

		// Each cast assumes the XML declares the matching preference class for its key. A mismatch
		// throws ClassCastException here during onCreate.
		predictPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_predict));
		predictPref.setOnPreferenceChangeListener(changeListener);

		errorCorrectPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_setopenerrorcorrect));
		errorCorrectPref.setOnPreferenceChangeListener(changeListener);

		spaceSelectPredictPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_space_select_predict));
		spaceSelectPredictPref.setOnPreferenceChangeListener(changeListener);

		complexFontPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_complex_font));
		complexFontPref.setOnPreferenceChangeListener(changeListener);

		fuzzSetPref = (CheckBoxListPreference) findPreference(getString(R.string.preference_key_fuzz_set));
		fuzzSetPref.setOnPreferenceChangeListener(changeListener);

		cloudInputPref = findPreference(getString(R.string.preference_key_cloudInput));
		cloudInputPref.setOnPreferenceClickListener(clickListener);

		keyVibratePref = (SeekBarPreference) findPreference(getString(R.string.preference_key_keyvibrate));
		// Both seek bar preferences share one listener object, so it must tell vibrate and sound
		// apart itself.
		keyVibratePref.setSeekBarChangeListener(seekBarListener);

		keySoundPref = (SeekBarPreference) findPreference(getString(R.string.preference_key_keysound));
		keySoundPref.setSeekBarChangeListener(seekBarListener);

		keyPromptPref = (ListPreference) findPreference(getString(R.string.preference_key_keyPrompt));
		keyPromptPref.setOnPreferenceChangeListener(changeListener);
		// The summary is seeded from the stored value so the screen opens showing the saved
		// choice.
		updateKeyPromptSummary(getKeyPrompt(context));

		candidateTextSizePref = findPreference(getString(R.string.preference_key_candidate_text_size));
		candidateTextSizePref.setOnPreferenceClickListener(clickListener);

		pinyinVerticalPref = (RadioPreference) findPreference(getString(R.string.preference_key_pinyin_vertical_skb_mode));
		pinyinVerticalPref.setOnPreferenceChangeListener(changeListener);

		pinyinHorizontalPref = (RadioPreference) findPreference(getString(R.string.preference_key_pinyin_horizontal_skb_mode));
		pinyinHorizontalPref.setOnPreferenceChangeListener(changeListener);

		englishVerticalPref = (RadioPreference) findPreference(getString(R.string.preference_key_english_vertical_skb_mode));
		englishVerticalPref.setOnPreferenceChangeListener(changeListener);

		englishHorizontalPref = (RadioPreference) findPreference(getString(R.string.preference_key_english_horizontal_skb_mode));
		englishHorizontalPref.setOnPreferenceChangeListener(changeListener);

		imeUpdatePref = findPreference(getString(R.string.preference_key_ime_update));
		imeUpdatePref.setOnPreferenceClickListener(clickListener);

		autoUpdateSwitchPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_auto_update_switch));
		autoUpdateSwitchPref.setOnPreferenceChangeListener(changeListener);

		autoUpdateCyclePref = (ListPreference) findPreference(getString(R.string.preference_key_auto_update_cycle));
		autoUpdateCyclePref.setOnPreferenceChangeListener(changeListener);
		// getAutoUpdateCycle returns an int, which is turned back into a string here to match the
		// string values array.
		updateAutoUpdateCycleSummary("" + getAutoUpdateCycle(context));

		functionIntroducePref = findPreference(getString(R.string.preference_key_function_introduce));
		functionIntroducePref.setOnPreferenceClickListener(clickListener);

		suggestPref = findPreference(getString(R.string.preference_key_suggest));
		suggestPref.setOnPreferenceClickListener(clickListener);

		userPlanPref = (CheckBoxPreference) findPreference(getString(R.string.preference_key_user_plan));
		userPlanPref.setOnPreferenceChangeListener(changeListener);

		treatyPref = findPreference(getString(R.string.preference_key_treaty));
		treatyPref.setOnPreferenceClickListener(clickListener);

		resetPref = findPreference(getString(R.string.preference_key_reset));
		resetPref.setOnPreferenceClickListener(clickListener);

		aboutPref = findPreference(getString(R.string.preference_key_about));
		aboutPref.setOnPreferenceClickListener(clickListener);

		contactsLexiconPref = findPreference(getString(R.string.preference_key_contacts_lexicon));
		contactsLexiconPref.setOnPreferenceClickListener(clickListener);

		downloadLexiconPref = findPreference(getString(R.string.preference_key_downloadkind_lexicon));
		downloadLexiconPref.setOnPreferenceClickListener(clickListener);

		cityLexiconPref = findPreference(getString(R.string.preference_key_cityinfo_lexicon));
		cityLexiconPref.setOnPreferenceClickListener(clickListener);

		clearLexiconPref = findPreference(getString(R.string.preference_key_clear_lexicon));
		clearLexiconPref.setOnPreferenceClickListener(clickListener);
	}
	
	/**
	 * 根据云输入设置更新摘要
	 */
	private void updateCloudInputSummary() {
		// Checked from the broadest setting to the narrowest: all networks, then mobile and Wi-Fi
		// together, then each alone, otherwise "close". With nothing stored, the all-networks
		// check is false while both others default to true, so set_summary_cloudInput is shown.
		if (isCloudInputAll(context)) {
			cloudInputPref.setSummary(context.getString(R.string.set_summary_allnet_cloudInput));
		} else if(isCloudInput3G4G(context) && isCloudInputWifi(context)) {
			cloudInputPref.setSummary(context.getString(R.string.set_summary_cloudInput));
		} else if(isCloudInput3G4G(context)) {
			cloudInputPref.setSummary(context.getString(R.string.set_summary_3G4G_cloudInput));
		} else if (isCloudInputWifi(context)) {
			cloudInputPref.setSummary(context.getString(R.string.set_summary_wifi_cloudInput));
		} else {
			cloudInputPref.setSummary(context.getString(R.string.close));
		}
	}
	
	private SeekBarChangeListener seekBarListener = new SettingSeekBarListener(this);
	
	private NetworkListener updateListener = new EmptyCallback(this);

	/**
	 * 是否预测  默认预测
	 */
	public static void savePredict(Context context, boolean predict) {
		// commit writes synchronously. Every save method here uses it, so a read that follows sees
		// the new value.
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_predict), predict);
			editor.commit();
			
		}
	}
	public static boolean isPredict(Context context) {
		// Returns true when nothing is stored or the context is null.
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

			defValue = prefs.getBoolean(context.getString(R.string.preference_key_predict), defValue);
		}
		return defValue;
	}
	/**
	 * 是否纠错  默认纠错
	 */
	public static void saveErrorCorrect(Context context,boolean errorCorrect) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_setopenerrorcorrect), errorCorrect);
			editor.commit();
		}
	}
	public static boolean isErrorCorrect(Context context) {
		// Defaults to true, matching the errorCorrect field that resetSettings restores.
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_setopenerrorcorrect), defValue);
		}
		return defValue;
	}
	/**
	 * 空格键选词是否是预测的第一个 默认非
	 */
	public static void saveSpaceSelectPredict(Context context,boolean spaceSelectPredict) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_space_select_predict), spaceSelectPredict);
			editor.commit();
		}
	}
	
	public static boolean isSpaceSelectPredict(Context context) {
		// Defaults to false, so space does not pick the first prediction unless the user enabled
		// it.
		boolean defValue = false;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_space_select_predict), defValue);
		}
		return defValue;
	}
	
	/**
	 * 夜间模式 默认非
	 */
	public static void saveNightMode(Context context,boolean nightMode) {
		if (context != null) {
			// ImeSettings is updated before storage, the same order every ImeSettings-backed save
			// method in this class follows.
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setNightMode(nightMode);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(context.getString(R.string.preference_key_complex_night), nightMode);
			edit.commit();
		}
	}
	public static boolean isNightMode(Context context) {
		// Reads the same key saveNightMode writes and defaults to false.
		boolean defValue = false;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_complex_night), defValue);
		}
		return defValue;
	}
	
	/**
	 * 启用繁简切换 默认简体
	 * @param context
	 * @param complexFont
	 */
	public static void saveComplexFont(Context context,boolean complexFont) {
		// Pushes to ImeSettings as well as storage, so resetSettings' own setComplexFont call
		// before it is repeated here.
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setComplexFont(complexFont);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(context.getString(R.string.preference_key_complex_font), complexFont);
			edit.commit();
		}
	}
	public static boolean isComplexFont(Context context) {
		boolean defValue = false;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_complex_font), defValue);
		}
		return defValue;
	}
	
	/**
	 * 获取模糊音集合
	 */
	public static boolean[] getFuzzSet(Context context) {
		// Returns null when the context is null, so callers must check.
		boolean[] defVals = null;
		if (context != null) {
			CharSequence[] fuzzItems = ResourceUtils.getTextArray(context, R.array.fuzz_list);
			defVals = new boolean[fuzzItems.length];
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// "-1" is the sentinel returned when nothing has been stored yet.
			String fuzzSet = prefs.getString(context.getString(R.string.preference_key_fuzz_set), "-1");
			
			// A stored "-1" or "0" gives an all-false array sized to fuzz_list. Any other string
			// goes to parseCheckedStates. A null result also falls back to all false, while a
			// parsed array is returned as is, at whatever length the parser produced.
			if (fuzzSet.equals("-1") || fuzzSet.equals(String.valueOf('0'))) {
				for (int i = 0; i < defVals.length; i++) {
					defVals[i] = false;
				}
			}else {
				boolean[] parsedVals = CheckBoxListPreference.parseCheckedStates(fuzzSet);
				if (parsedVals == null) {
					for (int i = 0; i < defVals.length; i++) {
						defVals[i] = false;
					}
				} else {
					defVals = parsedVals;
				}
			}
		}
		return defVals;
	}
	
	public static void saveCloudInputAll(Context context,boolean cloudInputAll) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_cloudInput_all), cloudInputAll);
			editor.commit();
		}
	}
	
	public static boolean isCloudInputAll(Context context) {
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_cloudInput_all), false);
		}
		return defValue;
	}
	
	public static void saveCloudInput3G4G(Context context,boolean cloudInput3g4g) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_cloudInput_3G4G), cloudInput3g4g);
			editor.commit();
		}
	}
	
	public static boolean isCloudInput3G4G(Context context) {
		// Mobile and Wi-Fi cloud input both default to true when unset or when the context is
		// null.
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_cloudInput_3G4G), defValue);
		}
		return defValue;
	}
	
	public static void saveCloudInputWifi(Context context,boolean cloudInputWifi) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_cloudInput_wifi), cloudInputWifi);
			editor.commit();
		}
	}
	
	public static boolean isCloudInputWifi(Context context) {
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_cloudInput_wifi), defValue);
		}
		return defValue;
	}
	
	/**
	 * 保存候选字符大小
	 * @param context
	 * @param candidateSize
	 */
	public static void saveCandidateTextSize(Context context,float candidateSize) {
		// The new size reaches ImeSettings through setScrollCandidateTextSize and is then stored
		// under the key getCandidateTextSize reads.
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setScrollCandidateTextSize(candidateSize);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(context.getString(R.string.preference_key_candidate_text_size), candidateSize);
			editor.commit();
		}
	}
	
	/**
	 * 保存按键振动开关，默认关闭
	 * @param context
	 * @param vibrateSwitch
	 */
	public static void saveKeyVibrateSwitch(Context context,boolean vibrateSwitch) {
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setKeyVibrate(vibrateSwitch);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_keyvibrate_switch), vibrateSwitch);
			editor.commit();
		}
	}
	public static boolean isKeyVibrateSwitch(Context context) {
		// Defaults to false, matching keyVibrateSwitch.
		boolean defValue = false;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_keyvibrate_switch), defValue);
		}
		return defValue;
	}
	
	/**
	 * 保存键盘振动时长
	 * @param vibrateTime
	 */
	public static void saveKeyVibrateTime(Context context,int vibrateTime) {
		// The duration is pushed to ImeSettings and also stored as an int. applyKeyVibrateTime
		// treats zero or less as no vibration.
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setKeyVibrateTime(vibrateTime);
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(context.getString(R.string.preference_key_keyvibrate_time), vibrateTime);
			edit.commit();
		}
	}
	public static int getKeyVibrateTime(Context context) {
		// Falls back to 40 when nothing is stored or the context is null.
		int defValue = KEY_VIBRATE_TIME;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getInt(context.getString(R.string.preference_key_keyvibrate_time), defValue);
		}
		return defValue;
	}
	
	
	/**
	 * 保存按键音开关
	 * @param context
	 * @param soundSwitch
	 */
	public static void saveKeySoundSwitch(Context context,boolean soundSwitch) {
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setKeySound(soundSwitch);
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(context.getString(R.string.preference_key_keysound_switch), soundSwitch);
			editor.commit();
		}
	}
	/**
	 * Key sound defaults to on, unlike vibration.
	 */
	public static boolean isKeySoundSwitch(Context context) {
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_keysound_switch), defValue);
		}
		return defValue;
	}
	
	/**
	 * 保存按键音量
	 * @param context
	 * @param keySoundVolume
	 */
	public static void saveKeySoundVolume(Context context, int keySoundVolume) {
		// The int goes to setKeySoundVolumePercent, while playKeySoundSample later reads a float
		// from ImeSettings; ImeSettings does the conversion. The default is 20.
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setKeySoundVolumePercent(keySoundVolume);
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(context.getString(R.string.preference_key_keysound_volume), keySoundVolume);
			edit.commit();
		}
	}
	public static int getKeySoundVolume(Context context) {
		int defValue = KEY_SOUND_VOLUME;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getInt(context.getString(R.string.preference_key_keysound_volume), defValue);
		}
		return defValue;
	}
	
	public static String getKeyPrompt(Context context) {
		// Reads under keyPromptPref's key, so it returns whatever that ListPreference has
		// persisted, or "1" when nothing is stored.
		String defValue = KEY_PROMPT_VALUE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getString(context.getString(R.string.preference_key_keyPrompt), defValue);
		}
		return defValue;
	}
	
	
	/**
	 * 保存拼音竖屏输入模式
	 * @param context
	 * @param pinyinVerticalMode
	 */
	public static void savePinyinVerticalMode(Context context, String pinyinVerticalMode) {
		// All four layout save methods follow the same shape: ImeSettings first, then a string
		// stored under the layout's key.
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setPinyinVerticalMode(pinyinVerticalMode);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(R.string.preference_key_pinyin_vertical_skb_mode), pinyinVerticalMode);
			editor.commit();
		}
	}
	public static String getPinyinVerticalMode(Context context) {
		// Falls back to "9" when nothing is stored or the context is null.
		String defValue = PINYIN_VERTICAL_MODE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getString(context.getString(R.string.preference_key_pinyin_vertical_skb_mode), defValue);
		}
		return defValue;
	}
	
	/**
	 * 拼音横屏输入模式  默认  26 键布局
	 * @param context
	 * @param pinyinHorizontalMode
	 */
	public static void savePinyinHorizontalMode(Context context, String pinyinHorizontalMode) {
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setPinyinHorizontalMode(pinyinHorizontalMode);
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(R.string.preference_key_pinyin_horizontal_skb_mode), pinyinHorizontalMode);
			editor.commit();
		}
	}
	public static String getPinyinHorizontalMode(Context context) {
		// Falls back to "26" when nothing is stored or the context is null.
		String defValue = PINYIN_HORIZONTAL_MODE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getString(context.getString(R.string.preference_key_pinyin_horizontal_skb_mode), defValue);
		}
		return defValue;
	}
	
	/**
	 * 英文竖屏输入模式   九宫格
	 * @param context
	 * @param englishVerticalMode
	 */
	public static void saveEnglishVerticalMode(Context context, String englishVerticalMode) {
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setEnglishVerticalMode(englishVerticalMode);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(R.string.preference_key_english_vertical_skb_mode), englishVerticalMode);
			editor.commit();
		}
	}
	
	
	
	public static String getEnglishVerticalMode(Context context) {
		// Falls back to "9", the nine-grid layout.
		String defValue = ENGLISH_VERTICAL_MODE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getString(context.getString(R.string.preference_key_english_vertical_skb_mode), defValue);
		}
		return defValue;
	}
	
	/**
	 * 英文横屏输入模式   默认  26键布局
	 * @param context
	 * @param englishHorizontalMode
	 */
	public static void saveEnglishHorizontalMode(Context context, String englishHorizontalMode) {
		if (context != null) {
			ImeSettings settings = ImeSettings.getInstance(context);
			if (settings != null) {
				settings.setEnglishHorizontalMode(englishHorizontalMode);
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(R.string.preference_key_english_horizontal_skb_mode), englishHorizontalMode);
			editor.commit();
		}
	}
	
	public static String getEnglishHorizontalMode(Context context) {
		// Falls back to "26", the 26-key layout.
		String defValue = ENGLISH_HORIZONTAL_MODE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
			defValue = prefs.getString(context.getString(R.string.preference_key_english_horizontal_skb_mode), defValue);
		}
		return defValue;
	}
	
	/**
	 * 自动更新开关
	 */
	public static boolean isAutoUpdateSwitch(Context context) {
		// There is no save method here; the value is whatever the auto-update checkbox has
		// persisted under this key, defaulting to true.
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_auto_update_switch), defValue);
		}
		return defValue;
	}
	
	/**
	 * 自动更新周期
	 */
	public static int getAutoUpdateCycle(Context context) {
		int defValue = AUTO_UPDATE_CYCLE;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The default is the string "7", so with nothing stored the result is 7. A stored "30"
			// becomes 30 through StringUtils.toInt.
			defValue = StringUtils.toInt(prefs.getString(context.getString(R.string.preference_key_auto_update_cycle), AUTO_UPDATE_CYCLE+""));
		}
		return defValue;
	}
	
	/**
	 * 用户计划
	 */
	public static boolean isUserPlan(Context context) {
		// Defaults to true, matching the userPlan field restored by resetSettings.
		boolean defValue = true;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			defValue = prefs.getBoolean(context.getString(R.string.preference_key_user_plan), defValue);
		}
		return defValue;
	}

}
