/*
 * Keeps the user's input settings in one singleton, loaded from SettingActivity when it is built
 * and then read and changed in memory by the rest of the input method. Some setters do more than
 * store a value. Error correction and the character set are pushed to the cached LexiconApi, the
 * three cloud-input flags are saved back through SettingActivity, and candidate text size and
 * night mode changes go to registered listeners. Other setters change only the in-memory value.
 * Helpers also reset skin preferences, create skin and lexicon directories, check login state and
 * list the chosen fuzzy pinyin names.
 */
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

public class ImeSettings extends LoggingBase {
	private static ImeSettings instance = null;
	private Context context;
	private boolean predict;
	private boolean errorCorrect;
	private boolean spaceSelectPredict;
	private boolean complexFont;
	/**
	 * One flag per entry of R.array.fuzz_list; its length is fixed when settings load, and
	 * setFuzzyFlags keeps it.
	 */
	private boolean[] fuzzyFlags;
	private boolean cloudInputAll;
	// cloud input
	private boolean cloudInputWifi;
	private boolean cloudInput3G4G;
	private boolean keySound;
	/**
	 * Stored as a fraction of the percent setting, e.g. 80 becomes 0.8.
	 */
	private float keySoundVolume;
	private boolean keyVibrate;
	private int keyVibrateTime;
	private String keyPrompt;
	private String pinyinVerticalMode;
	private String pinyinHorizontalMode;
	private String englishVerticalMode;
	private String englishHorizontalMode;
	private boolean autoUpdate;
	private int autoUpdateCycle;
	private boolean userPlan;
	// scroll candidate size
	private float scrollCandidateTextSize;
	private boolean nightMode;
	/**
	 * Holds the candidate text size listeners; it is created only by loadSettings, so listeners
	 * survive until a new instance is built.
	 */
	private HeightRatioNotifier candidateTextSizeNotifier;
	private BooleanNotifier nightModeNotifier;

	/**
	 * Loads every setting at once, so the object is complete as soon as it exists.
	 */
	protected ImeSettings(Context context) {
		this.context = context;
		loadSettings();
	}

	/**
	 * Does nothing while no LexiconApi is cached; the value can be pushed later through
	 * applyChanges.
	 */
	private void applyErrorCorrect() {
		LexiconApi lexiconApi = LexiconOperation.getCachedInstance();
		if (null != lexiconApi) {
			lexiconApi.setErrorCorrect(errorCorrect);
		}
	}

	/**
	 * Uses character set 2 when complexFont is on and 1 otherwise. Skipped while no LexiconApi is
	 * cached.
	 */
	private void applyCharacterSet() {
		LexiconApi lexiconApi = LexiconOperation.getCachedInstance();
		if (null != lexiconApi) {
			if (complexFont) {
				lexiconApi.setCharacterSet(2);
			} else {
				lexiconApi.setCharacterSet(1);
			}
		}
	}

	/**
	 * Rebuilds the singleton when there is none or its context is null; with no instance and a
	 * null context this returns null.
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
		this.predict = SettingActivity.isPredict(context);
		this.errorCorrect = SettingActivity.isErrorCorrect(context);
		this.spaceSelectPredict = SettingActivity.isSpaceSelectPredict(context);
		this.complexFont = SettingActivity.isComplexFont(context);
		this.cloudInputAll = SettingActivity.isCloudInputAll(context);
		this.cloudInputWifi = SettingActivity.isCloudInputWifi(context);
		this.cloudInput3G4G = SettingActivity.isCloudInput3G4G(context);
		// Sized from the resource list so that indexes line up with the names in
		// getFuzzyPinyinNames.
		this.fuzzyFlags = new boolean[ResourceUtils.getStringArray(context,
				R.array.fuzz_list).length];
		boolean[] FuzzSet = SettingActivity.getFuzzSet(context);
		// A stored set that is missing or of another length is dropped for all-false flags, e.g. 9
		// stored flags against 10 names give 10 false flags.
		if ((null == FuzzSet) || (FuzzSet.length != this.fuzzyFlags.length)) {
			for (int ii = 0; ii < this.fuzzyFlags.length; ii++) {
				this.fuzzyFlags[ii] = false;
			}
		} else {
			this.fuzzyFlags = FuzzSet;
		}
		this.keySound = SettingActivity.isKeySoundSwitch(context);
		// The stored value is a percent, e.g. 50 gives 0.5.
		this.keySoundVolume = SettingActivity.getKeySoundVolume(context) / 100.0f;
		this.keyVibrate = SettingActivity.isKeyVibrateSwitch(context);
		this.keyVibrateTime = SettingActivity.getKeyVibrateTime(context);
		this.keyPrompt = SettingActivity.getKeyPrompt(context);
		this.pinyinVerticalMode = SettingActivity.getPinyinVerticalMode(context);
		this.pinyinHorizontalMode = SettingActivity.getPinyinHorizontalMode(context);
		this.englishVerticalMode = SettingActivity.getEnglishVerticalMode(context);
		this.englishHorizontalMode = SettingActivity.getEnglishHorizontalMode(context);
		this.autoUpdate = SettingActivity.isAutoUpdateSwitch(context);
		this.autoUpdateCycle = SettingActivity.getAutoUpdateCycle(context);
		this.userPlan = SettingActivity.isUserPlan(context);
		// The dimension resource is passed as the value to use when no size has been saved.
		this.scrollCandidateTextSize = SettingActivity
				.getCandidateTextSize(
						context,
						ResourceUtils.getDimension(context,
								R.dimen.scrollCandidate_textSize));
		this.candidateTextSizeNotifier = new HeightRatioNotifier();
		// Only the character set is applied here; error correction reaches the lexicon through
		// setErrorCorrect or applyChanges.
		applyCharacterSet();
		this.nightModeNotifier = new BooleanNotifier();
		this.nightMode = SettingActivity.isNightMode(context);
	}

	public void setScrollCandidateTextSize(float textSize) {
		// Listeners hear only real changes; setting the same size again notifies no one.
		if (scrollCandidateTextSize != textSize) {
			scrollCandidateTextSize = textSize;
			if (candidateTextSizeNotifier != null) {
				candidateTextSizeNotifier.notifyListeners(textSize);
			}
		}
	}

	public void setKeySoundVolumePercent(int keySoundVolumePercent) {
		keySoundVolume = (float) keySoundVolumePercent / 100;
	}

	public void addCandidateTextSizeListener(HeightRatioListener listener) {
		candidateTextSizeNotifier.addListener(listener);
	}

	public void addNightModeListener(BooleanListener listener) {
		nightModeNotifier.addListener(listener);
	}

	public void setKeyPrompt(String keyPrompt) {
		this.keyPrompt = keyPrompt;
	}

	public void setPredict(boolean predict) {
		this.predict = predict;
	}

	public void setFuzzyFlags(boolean[] fuzzyFlags) {
		// Null arrays and arrays of another length are ignored, so the flag count always matches
		// the name list.
		if (fuzzyFlags != null && fuzzyFlags.length == this.fuzzyFlags.length) {
			this.fuzzyFlags = fuzzyFlags;
		}
	}

	public boolean isPredict() {
		return predict;
	}

	public void setKeyVibrateTime(int keyVibrateTime) {
		this.keyVibrateTime = keyVibrateTime;
	}

	public void setPinyinVerticalMode(String pinyinVerticalMode) {
		this.pinyinVerticalMode = pinyinVerticalMode;
	}

	/**
	 * Takes effect in the lexicon at once if one is cached.
	 */
	public void setErrorCorrect(boolean errorCorrect) {
		this.errorCorrect = errorCorrect;
		applyErrorCorrect();
	}

	public boolean isErrorCorrect() {
		return errorCorrect;
	}

	public void setAutoUpdateCycle(int autoUpdateCycle) {
		this.autoUpdateCycle = autoUpdateCycle;
	}

	public void setPinyinHorizontalMode(String pinyinHorizontalMode) {
		this.pinyinHorizontalMode = pinyinHorizontalMode;
	}

	public void setSpaceSelectPredict(boolean spaceSelectPredict) {
		this.spaceSelectPredict = spaceSelectPredict;
	}

	public boolean isSpaceSelectPredict() {
		return spaceSelectPredict;
	}

	public void setEnglishVerticalMode(String englishVerticalMode) {
		this.englishVerticalMode = englishVerticalMode;
	}

	/**
	 * Listeners are told even when the value is unchanged.
	 */
	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
		notifyNightMode(nightMode);
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public void setEnglishHorizontalMode(String englishHorizontalMode) {
		this.englishHorizontalMode = englishHorizontalMode;
	}

	/**
	 * Pushes the lexicon state and the character set to a cached LexiconApi.
	 */
	public void applyChanges() {
		applyErrorCorrect();
		applyCharacterSet();
	}

	/**
	 * Tells the candidate size listeners the current size.
	 */
	public void notifyChanged() {
		candidateTextSizeNotifier.notifyListeners(scrollCandidateTextSize);
	}

	public void setComplexFont(boolean complexFont) {
		this.complexFont = complexFont;
		applyCharacterSet();
	}

	public boolean isComplexFont() {
		return complexFont;
	}

	/**
	 * Each of the three cloud-input setters also saves its value through SettingActivity, unlike
	 * the other setters.
	 */
	public void setCloudInputAll(boolean cloudInputAll) {
		this.cloudInputAll = cloudInputAll;
		SettingActivity.saveCloudInputAll(context, cloudInputAll);
	}

	public boolean isCloudInputAll() {
		return cloudInputAll;
	}

	public void setCloudInputWifi(boolean cloudInputWifi) {
		this.cloudInputWifi = cloudInputWifi;
		SettingActivity.saveCloudInputWifi(context, this.cloudInputWifi);
	}

	public boolean isCloudInputWifi() {
		return this.cloudInputWifi;
	}

	public void setCloudInput3G4G(boolean cloudInput3G4G) {
		this.cloudInput3G4G = cloudInput3G4G;
		SettingActivity.saveCloudInput3G4G(context, this.cloudInput3G4G);
	}

	public boolean isCloudInput3G4G() {
		return cloudInput3G4G;
	}

	public void setKeySound(boolean keySound) {
		this.keySound = keySound;
	}

	public boolean isKeySound() {
		return keySound;
	}

	public float getKeySoundVolume() {
		return keySoundVolume;
	}

	public void setKeyVibrate(boolean keyVibrate) {
		this.keyVibrate = keyVibrate;
	}

	public boolean isKeyVibrate() {
		return keyVibrate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public int getKeyVibrateTime() {
		logInfo("mKeyVibrateTime = " + keyVibrateTime);
		return keyVibrateTime;
	}

	public void setUserPlan(boolean userPlan) {
		this.userPlan = userPlan;
	}

	public String getKeyPrompt() {
		return keyPrompt;
	}

	/**
	 * Can be called on its own to repeat the current or another state to listeners without
	 * changing the stored flag.
	 */
	public void notifyNightMode(boolean nightMode) {
		if (nightModeNotifier != null) {
			nightModeNotifier.notifyListeners(nightMode);
		}
	}

	public String getPinyinVerticalMode() {
		return pinyinVerticalMode;
	}

	public String getPinyinHorizontalMode() {
		return pinyinHorizontalMode;
	}

	public String getEnglishVerticalMode() {
		return englishVerticalMode;
	}

	public String getEnglishHorizontalMode() {
		return englishHorizontalMode;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public int getAutoUpdateCycle() {
		return autoUpdateCycle;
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

	/**
	 * Marks self-added words for update and makes sure the lexicon directory under external
	 * storage exists.
	 */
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
	 * All three parts are needed: a non-empty account, a non-empty password and the login flag.
	 */
	public boolean isLoggedIn() {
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
	 * The result is as long as the full name list, with the chosen names packed at the front and
	 * null after them, e.g. flags {true,false,true} with names {a,b,c} give {a,c,null}.
	 */
	public String[] getFuzzyPinyinNames() {
		String[] allNames = ResourceUtils.getStringArray(context,
				R.array.fuzz_list);
		String[] selectedNames = new String[allNames.length];
		int realSize = 0;
		for (int ii = 0; ii < fuzzyFlags.length; ii++) {
			// Flags past the end of the name list are skipped, so a longer flag array cannot index
			// out of range.
			if (!fuzzyFlags[ii] || ii >= allNames.length) {
				continue;
			}
			selectedNames[realSize] = allNames[ii];
			realSize += 1;
		}
		return selectedNames;
	}
}
