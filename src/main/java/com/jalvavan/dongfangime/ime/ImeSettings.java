package com.jalvavan.dongfangime.ime;

import android.content.Context;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.db.CustomSkinDao;
import com.jalvavan.dongfangime.app.db.DownloadSkinDao;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.dongfangime.ime.i.BooleanListener;
import com.jalvavan.dongfangime.ime.i.BooleanNotifier;
import com.jalvavan.dongfangime.ime.i.HeightRatioListener;
import com.jalvavan.dongfangime.ime.i.HeightRatioNotifier;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.imejni.LexiconApi;
import com.jalvavan.imejni.LexiconOperation;

import java.io.File;

/**
 * Singleton that caches keyboard settings read through SettingActivity. It pushes some of them to
 * the cached LexiconApi and to registered listeners.
 */
public class ImeSettings extends LoggingBase {
	private static ImeSettings instance = null;
	private Context context;
	private boolean chineseEnabled;
	private boolean lexiconEnabled;
	private boolean prediction;
	private boolean spellCorrect;
	private boolean[] fuzzyFlags;
	private boolean fuzzyPinyin;
	// cloud input
	private boolean cloudInput;
	private boolean voiceInput;
	private boolean emojiInput;
	private float heightRatio;
	private boolean keyVibrate;
	private int keyVibrateTime;
	private String skinName;
	private String skinKey;
	private String skinPath;
	private String previewPath;
	private String skinRes;
	private boolean soundEnabled;
	private int autoCommitLevel;
	private boolean slideInput;
	// scroll candidate size
	private float scrollCandidateTextSize;
	private boolean needRefresh;
	private HeightRatioNotifier candidateViewController;
	private BooleanNotifier skinController;

	protected ImeSettings(Context context) {
		this.context = context;
		loadSettings();
	}

	/**
	 * Does nothing while no LexiconApi is cached; the value is then only held here.
	 */
	private void applyLexiconState() {
		LexiconApi lexiconApi = LexiconOperation.getCachedInstance();
		if (null != lexiconApi) {
			lexiconApi.setErrorCorrect(lexiconEnabled);
		}
	}

	/**
	 * Uses character set 2 when spellCorrect is on and 1 otherwise. Skipped while no LexiconApi is
	 * cached.
	 */
	private void applyInputMode() {
		LexiconApi lexiconApi = LexiconOperation.getCachedInstance();
		if (null != lexiconApi) {
			if (spellCorrect) {
				lexiconApi.setCharacterSet(2);
			} else {
				lexiconApi.setCharacterSet(1);
			}
		}
	}

	/**
	 * A new instance is built only when none exists or its context is null. A null argument
	 * returns the current instance, which may be null.
	 */
	public static synchronized ImeSettings getInstance(Context context) {
		if (null == instance || null == instance.context) {
			if (null != context) {
				instance = new ImeSettings(context);
			}
		}
		return instance;
	}

	private void loadSettings() {
		this.chineseEnabled = SettingActivity.isPredict(context);
		this.lexiconEnabled = SettingActivity.isErrorCorrect(context);
		this.prediction = SettingActivity.isSpaceSelectPredict(context);
		this.spellCorrect = SettingActivity.isComplexFont(context);
		this.fuzzyPinyin = SettingActivity.isCloudInputAll(context);
		this.fuzzyPinyin = SettingActivity.isCloudInputAll(context);
		this.cloudInput = SettingActivity.isCloudInputWifi(context);
		this.voiceInput = SettingActivity.isCloudInput3G4G(context);
		// The flag array length follows the fuzz_list resource. A stored set that is missing or of
		// another length becomes all false, so indexes always match that resource.
		this.fuzzyFlags = new boolean[ResourceUtils.getStringArray(context,
				R.array.fuzz_list).length];
		boolean[] FuzzSet = SettingActivity.getFuzzSet(context);
		if ((null == FuzzSet) || (FuzzSet.length != this.fuzzyFlags.length)) {
			for (int ii = 0; ii < this.fuzzyFlags.length; ii++) {
				this.fuzzyFlags[ii] = false;
			}
		} else {
			this.fuzzyFlags = FuzzSet;
		}
		this.emojiInput = SettingActivity.isKeySoundSwitch(context);
		// Stored as a percent and kept as a ratio; for example, 85 becomes 0.85.
		this.heightRatio = SettingActivity.getKeySoundVolume(context) / 100.0f;
		this.keyVibrate = SettingActivity.isKeyVibrateSwitch(context);
		this.keyVibrateTime = SettingActivity.getKeyVibrateTime(context);
		this.skinName = SettingActivity.getKeyPrompt(context);
		this.skinKey = SettingActivity.getPinyinVerticalMode(context);
		this.skinPath = SettingActivity.getPinyinHorizontalMode(context);
		this.previewPath = SettingActivity.getEnglishVerticalMode(context);
		this.skinRes = SettingActivity.getEnglishHorizontalMode(context);
		this.soundEnabled = SettingActivity.isAutoUpdateSwitch(context);
		this.autoCommitLevel = SettingActivity.getAutoUpdateCycle(context);
		this.slideInput = SettingActivity.isUserPlan(context);
		// The scrollCandidate_textSize dimension is the fallback when no size is stored.
		this.scrollCandidateTextSize = SettingActivity
				.getCandidateTextSize(
						context,
						ResourceUtils.getDimension(context,
								R.dimen.scrollCandidate_textSize));
		this.candidateViewController = new HeightRatioNotifier();
		// Pushes the loaded character set to a cached LexiconApi. The lexicon state is not pushed
		// during loading.
		applyInputMode();
		this.skinController = new BooleanNotifier();
		this.needRefresh = SettingActivity.isNightMode(context);
	}

	/**
	 * Listeners are told only on a real change and receive the new size.
	 */
	public void setScrollCandidateTextSize(float textSize) {
		if (scrollCandidateTextSize != textSize) {
			scrollCandidateTextSize = textSize;
			if (candidateViewController != null) {
				candidateViewController.notifyListeners(textSize);
			}
		}
	}

	/**
	 * Example: 120 gives 1.2. Nothing is saved and no listener is told.
	 */
	public void setHeightRatioPercent(int heightRatioPercent) {
		heightRatio = (float) heightRatioPercent / 100;
	}

	public void setCandidateCallback(HeightRatioListener listener) {
		candidateViewController.addListener(listener);
	}

	public void addSkinListener(BooleanListener listener) {
		skinController.addListener(listener);
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public void setChineseEnabled(boolean chineseEnabled) {
		this.chineseEnabled = chineseEnabled;
	}

	/**
	 * A null array or one of another length is ignored, which keeps indexes aligned with
	 * fuzz_list. The array is kept by reference.
	 */
	public void setFuzzyFlags(boolean[] fuzzyFlags) {
		if (fuzzyFlags != null && fuzzyFlags.length == this.fuzzyFlags.length) {
			this.fuzzyFlags = fuzzyFlags;
		}
	}

	public boolean isChineseEnabled() {
		return chineseEnabled;
	}

	public void setKeyVibrateTime(int keyVibrateTime) {
		this.keyVibrateTime = keyVibrateTime;
	}

	public void setSkinKey(String skinKey) {
		this.skinKey = skinKey;
	}

	public void setLexiconEnabled(boolean lexiconEnabled) {
		this.lexiconEnabled = lexiconEnabled;
		applyLexiconState();
	}

	public boolean isLexiconEnabled() {
		return lexiconEnabled;
	}

	public void setAutoCommitLevel(int autoCommitLevel) {
		this.autoCommitLevel = autoCommitLevel;
	}

	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
	}

	public void setPrediction(boolean prediction) {
		this.prediction = prediction;
	}

	public boolean isPrediction() {
		return prediction;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
		setSkinScaleEnabled(needRefresh);
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setSkinRes(String skinRes) {
		this.skinRes = skinRes;
	}

	/**
	 * Pushes the lexicon state and the character set to a cached LexiconApi.
	 */
	public void applyChanges() {
		applyLexiconState();
		applyInputMode();
	}

	/**
	 * Tells the candidate size listeners the current size.
	 */
	public void notifyChanged() {
		candidateViewController.notifyListeners(scrollCandidateTextSize);
	}

	public void setSpellCorrect(boolean spellCorrect) {
		this.spellCorrect = spellCorrect;
		applyInputMode();
	}

	public boolean isSpellCorrect() {
		return spellCorrect;
	}

	/**
	 * This setter and the two below also write the value to storage. The other setters change only
	 * the value in memory.
	 */
	public void setFuzzyPinyin(boolean fuzzyPinyin) {
		this.fuzzyPinyin = fuzzyPinyin;
		SettingActivity.saveCloudInputAll(context, fuzzyPinyin);
	}

	public boolean isFuzzyPinyin() {
		return fuzzyPinyin;
	}

	public void setCloudInput(boolean cloudInput) {
		this.cloudInput = cloudInput;
		SettingActivity.saveCloudInputWifi(context, this.cloudInput);
	}

	public boolean isCloudInput() {
		return this.cloudInput;
	}

	public void setVoiceInput(boolean voiceInput) {
		this.voiceInput = voiceInput;
		SettingActivity.saveCloudInput3G4G(context, this.voiceInput);
	}

	public boolean isVoiceInput() {
		return voiceInput;
	}

	public void setEmojiInput(boolean emojiInput) {
		this.emojiInput = emojiInput;
	}

	public boolean isEmojiInput() {
		return emojiInput;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setHandwriting(boolean handWriting) {
		this.keyVibrate = handWriting;
	}

	public boolean isKeyVibrate() {
		return keyVibrate;
	}

	public void setSoundEnabled(boolean isSoundSwitch) {
		this.soundEnabled = isSoundSwitch;
	}

	public int getKeyVibrateTime() {
		logInfo("mKeyVibrateTime = " + keyVibrateTime);
		return keyVibrateTime;
	}

	public void setSlideInput(boolean slideInput) {
		this.slideInput = slideInput;
	}

	public String getSkinName() {
		return skinName;
	}

	/**
	 * Only notifies listeners; the value is not kept here.
	 */
	public void setSkinScaleEnabled(boolean isEnabled) {
		if (skinController != null) {
			skinController.notifyListeners(isEnabled);
		}
	}

	public String getSkinKey() {
		return skinKey;
	}

	public String getSkinPath() {
		return skinPath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public String getSkinRes() {
		return skinRes;
	}

	public boolean isSoundOn() {
		return soundEnabled;
	}

	public int getAutoCommitLevel() {
		return autoCommitLevel;
	}

	public float getScrollCandidateTextSize() {
		return scrollCandidateTextSize;
	}

	/**
	 * Resets the skin choice in both preference stores, then opens both skin stores, creating their
	 * tables. After that it creates the skin directories. Directories under the SD card path are
	 * created only if absent.
	 */
	public void resetSkinDirectories() {
		SundriesInfoPrefs stateManager = SundriesInfoPrefs
				.getInstance(context);
		stateManager.setCustomSkinId(-1);
		stateManager.setSkinType("Default");
		SkinPreference skinPreference = SkinPreference
				.getInstance(context);
		skinPreference.setSkinType(1);
		skinPreference.setSkinName("default");

		new CustomSkinDao(context).getWritableDatabase().close();
		new DownloadSkinDao(context).getWritableDatabase().close();

		String cachePath = context.getFilesDir() + "/skin/";
		if (!StringUtils.isEmpty(cachePath)) {
			FileUtils.createDirectoryIfAbsent(new File(cachePath));
		}
		String customSkinPath = new StringBuilder(String.valueOf(FileUtils
				.getExternalStoragePath())).append("/DongFang/skin/customSkin/")
				.toString();
		if (!StringUtils.isEmpty(customSkinPath)) {
			FileUtils.createDirectoryIfAbsent(new File(customSkinPath));
		}
		String downloadSkinPath = new StringBuilder(String.valueOf(FileUtils
				.getExternalStoragePath())).append("/DongFang/skin/downloadSkin/")
				.toString();
		if (!StringUtils.isEmpty(downloadSkinPath)) {
			FileUtils.createDirectoryIfAbsent(new File(downloadSkinPath));
		}
		String imageSkinPath = new StringBuilder(String.valueOf(FileUtils
				.getExternalStoragePath())).append("/DongFang/image/").toString();
		if (!StringUtils.isEmpty(imageSkinPath)) {
			FileUtils.createDirectoryIfAbsent(new File(imageSkinPath));
		}
	}

	public void resetLexiconDirectory() {
		LexiconPreference.getInstance(
				context).setSelfAddUpdate(true);
		String lexiconPath = new StringBuilder(String.valueOf(FileUtils
				.getExternalStoragePath())).append("/DongFang/lexicon/").toString();
		if (!StringUtils.isEmpty(lexiconPath)) {
			FileUtils.createDirectoryIfAbsent(new File(lexiconPath));
		}
	}

	/**
	 * True only when both an account and a password are stored and the login flag is set.
	 */
	public boolean isLexiconReady() {
		SundriesInfoPrefs preferences = SundriesInfoPrefs.getInstance(context);
		String account = preferences.getUserAccount();
		String password = preferences.getUserPassword();
		boolean isLoginState = preferences.isLoginStates();
		return !StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)
				&& isLoginState;
	}

	public boolean[] getFuzzyFlags() {
		return fuzzyFlags;
	}

	/**
	 * The result has the length of fuzz_list, with selected names packed at the front and the
	 * remaining slots null. For example, flags {false, true, true} give {name1, name2, null}.
	 */
	public String[] getFuzzyPinyinNames() {
		String[] allNames = ResourceUtils.getStringArray(context,
				R.array.fuzz_list);
		String[] selectedNames = new String[allNames.length];
		int realSize = 0;
		for (int ii = 0; ii < fuzzyFlags.length; ii++) {
			if (!fuzzyFlags[ii] || ii >= allNames.length) {
				continue;
			}
			selectedNames[realSize] = allNames[ii];
			realSize += 1;
		}
		return selectedNames;
	}
}
