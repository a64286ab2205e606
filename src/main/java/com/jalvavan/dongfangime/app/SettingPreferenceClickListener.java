/*
 * Routes clicks on the settings screen's action preferences to their targets. These are the update
 * check, the help page opened through a view intent, other screens, the reset and text size
 * dialogs, and the clear-lexicon confirmation.
 */
package com.jalvavan.dongfangime.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.lexicon.CityListActivity;
import com.jalvavan.dongfangime.app.lexicon.CommonLexiconActivity;
import com.jalvavan.dongfangime.app.lexicon.ContactsLexiconActivity;
import com.jalvavan.framework.utils.NetworkUtils;

class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SettingActivity activity;

	SettingPreferenceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Preferences are matched by identity against the screen's fields; an unmatched preference
		// falls through to the final return.
		if (activity.imeUpdatePref == preference) {
			activity.versionChecker.checkUpdate();
		} else if (activity.functionIntroducePref == preference) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://ime-help.example/html/help.html"));
			activity.startActivity(intent);
		} else if (activity.suggestPref == preference) {
			activity.transferToActivity(SuggestActivity.class);
		} else if (activity.treatyPref == preference) {
			activity.transferToActivity(TreatyActivity.class);
		} else if (activity.resetPref == preference) {
			activity.showResetDialog();
		} else if (activity.aboutPref == preference) {
			activity.transferToActivity(AboutActivity.class);
		} else if (activity.candidateTextSizePref == preference) {
			activity.showCandidateTextSizeDialog();
		} else if (activity.contactsLexiconPref == preference) {// 添加手机通讯录
			activity.transferToActivity(ContactsLexiconActivity.class);
		} else if (activity.downloadLexiconPref == preference) {// 下载通用词库
			// Both lexicon download screens need the network. Without it, a no-network toast is
			// shown and the screen is not opened.
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				activity.showToast(activity.context.getResources().getString(
						R.string.noNet_prompt));
				return false;
			}
			activity.transferToActivity(CommonLexiconActivity.class);
		} else if (activity.cityLexiconPref == preference) {// 下载地方词库
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				activity.showToast(activity.context.getResources().getString(
						R.string.noNet_prompt));
				return false;
			}
			activity.transferToActivity(CityListActivity.class);
		}

		else if (activity.clearLexiconPref == preference) {// 清空词库
			// The clear type is passed on so the confirm listener can tell this dialog apart and
			// start the clear task.
			activity.showConfirmDialog(activity.clearLexiconType);
		} else if (activity.cloudInputPref == preference) {
			activity.transferToActivity(ClouldImeNetSettingActivity.class);
		}
		// Returning false reports the click as not consumed, so the preference's default click
		// handling still runs.
		return false;
	}

}
