/*
 * Applies each settings change to the in-memory input method settings by matching the changed
 * preference against the screen's fields by identity. Checkbox preferences arrive as Boolean and
 * list preferences as String, so each branch casts to the type its preference delivers. The first
 * four branches also persist the value through SettingActivity's static save methods.
 */
package com.jalvavan.dongfangime.app;

import android.preference.Preference;

import com.jalvavan.framework.preference.CheckBoxListPreference;
import com.jalvavan.framework.utils.StringUtils;

class SettingPreferenceChangeListener implements
		Preference.OnPreferenceChangeListener {

	final SettingActivity activity;

	SettingPreferenceChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// With no settings object yet, the change is still accepted so the preference keeps its
		// value, but nothing is applied.
		if (activity.imeSettings == null)
			return true;

		if (activity.predictPref == preference) {
			activity.imeSettings.setPredict((Boolean) newValue);
			SettingActivity.savePredict(activity.context, (Boolean) newValue);
		} else if (activity.errorCorrectPref == preference) {
			activity.imeSettings.setErrorCorrect((Boolean) newValue);
			SettingActivity.saveErrorCorrect(activity.context, (Boolean) newValue);
		} else if (activity.spaceSelectPredictPref == preference) {
			activity.imeSettings.setSpaceSelectPredict((Boolean) newValue);
			SettingActivity.saveSpaceSelectPredict(activity.context, (Boolean) newValue);
		} else if (activity.complexFontPref == preference) {
			activity.imeSettings.setComplexFont((Boolean) newValue);
			SettingActivity.saveComplexFont(activity.context, (Boolean) newValue);
		} else if (activity.keyPromptPref == preference) {
			activity.imeSettings.setKeyPrompt((String) newValue);
			// The key prompt also refreshes its summary, so the visible text matches the new
			// choice.
			activity.updateKeyPromptSummary((String) newValue);
		} else if (activity.pinyinVerticalPref == preference) {
			activity.imeSettings.setPinyinVerticalMode((String) newValue);
		} else if (activity.pinyinHorizontalPref == preference) {
			activity.imeSettings.setPinyinHorizontalMode((String) newValue);
		} else if (activity.englishVerticalPref == preference) {
			activity.imeSettings.setEnglishVerticalMode((String) newValue);
		} else if (activity.englishHorizontalPref == preference) {
			activity.imeSettings.setEnglishHorizontalMode((String) newValue);
		} else if (activity.autoUpdateSwitchPref == preference) {
			activity.imeSettings.setAutoUpdate((Boolean) newValue);
		} else if (activity.autoUpdateCyclePref == preference) {
			// The cycle arrives as a list value string such as "7" and is converted to 7 before
			// being stored.
			int autoUpdateCycle = StringUtils.toInt((String) newValue);
			activity.imeSettings.setAutoUpdateCycle(autoUpdateCycle);
			activity.updateAutoUpdateCycleSummary((String) newValue);
		} else if (activity.userPlanPref == preference) {
			activity.imeSettings.setUserPlan((Boolean) newValue);
		} else if (activity.fuzzSetPref == preference) {
			boolean[] isCheckeds = CheckBoxListPreference
					.parseCheckedStates((String) newValue);
			// A value that parses to null is ignored, leaving the fuzzy flags unchanged.
			if (isCheckeds != null)
				activity.imeSettings.setFuzzyFlags(isCheckeds);
		}

		// Returning true lets the framework save the new value for every preference, matched or
		// not.
		return true;
	}

}
