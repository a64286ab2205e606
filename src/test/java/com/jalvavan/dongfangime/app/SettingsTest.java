/*
 * Tests the settings screen reached from the launcher while this input method is the system
 * default. Setup stores StartTest.IME_ID as the default input method, launches the entry screen,
 * lets half a second pass and builds the settings screen from the intent it started. Tests tap
 * rows as the list would and answer the dialogs that open. They then read the result back from the
 * default SharedPreferences, from ImeSettings, and from SettingActivity's static getters.
 * balloonShows goes further: it binds a soft keyboard through ImeHost and presses a key.
 */
package com.jalvavan.dongfangime.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.lexicon.CityListActivity;
import com.jalvavan.dongfangime.app.lexicon.CommonLexiconActivity;
import com.jalvavan.dongfangime.app.lexicon.ContactsLexiconActivity;
import com.jalvavan.dongfangime.ime.ImeHost;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.widget.KeyBalloon;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;
import com.jalvavan.framework.preference.CheckBoxListPreference;
import com.jalvavan.framework.preference.RadioPreference;
import com.jalvavan.framework.preference.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The settings screen, opened as the launcher opens it when this keyboard is the default one. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Rebuilt before every test. prefs is the default SharedPreferences of this screen.
	 */
	SettingActivity settings;
	SharedPreferences prefs;

	@Before
	public void openFromLauncher() throws Exception {
		TestEnv.reset();
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, StartTest.IME_ID);
		EntryActivity entry = StartTest.launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = shadowOf(entry).getNextStartedActivity();
		settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(settings);
	}

	Preference pref(int key) {
		// Keys are string resources, so the id is turned into the key text before the lookup.
		return settings.findPreference(settings.getString(key));
	}

	/** Taps a preference's row, as the list does. */
	void tap(int key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// The row is found by identity in the root adapter and clicked through onItemClick with an
		// id equal to its position, as the list view itself would.
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref(key)) {
				screen.onItemClick(settings.getListView(), null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails with the key's text when the preference has no row on this screen.
		throw new AssertionError("no row " + settings.getString(key));
	}

	String nextActivity() {
		Intent next = shadowOf(settings).getNextStartedActivity();
		// Gives the class name for a screen started by class, the action for an intent with no
		// component, and null when nothing was started. Each call uses up the intent it reads.
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	@Test
	public void inputPreferencesAreStoredAndHandedToTheKeyboard() {
		ImeSettings ime = ImeSettings.getInstance(settings);
		tap(R.string.preference_key_predict);
		// Each tap toggles a checkbox: predict and error correction go from on to off,
		// space-select-predict and complex font from off to on. ImeSettings follows at once.
		assertFalse(prefs.getBoolean("predict", true));
		assertFalse(ime.isPredict());
		tap(R.string.preference_key_setopenerrorcorrect);
		assertFalse(ime.isErrorCorrect());
		tap(R.string.preference_key_space_select_predict);
		assertTrue(ime.isSpaceSelectPredict());
		tap(R.string.preference_key_complex_font);
		assertTrue(prefs.getBoolean("complex_font", false));
		assertTrue(ime.isComplexFont());

		tap(R.string.preference_key_fuzz_set);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checks items 0 and 3, then confirms.
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getListView().performItemClick(null, 3, 3);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The stored string has one digit per item, "1" for checked. The names list puts the two
		// checked pairs first and fills the rest of its eleven slots with null.
		assertEquals("10010000000", prefs.getString("fuzz_set", null));
		assertArrayEquals(new String[] { "z=zh", "n=l", null, null, null, null, null, null, null, null, null },
				ime.getFuzzyPinyinNames());
	}

	@Test
	public void keyVibrationAndSoundPlaySamplesWhileDragging() {
		ImeSettings ime = ImeSettings.getInstance(settings);
		SeekBarPreference vibrate = (SeekBarPreference) pref(R.string.preference_key_keyvibrate);
		SeekBar bar = new SeekBar(settings);
		// The listener methods are called directly rather than through the widgets; the checkbox
		// argument is null.
		vibrate.onCheckedChanged(null, true);
		assertTrue(ime.isKeyVibrate());
		assertTrue(prefs.getBoolean("keyvibrate_switch", false));
		// Start, progress, stop is the order of a real drag.
		vibrate.onStartTrackingTouch(bar);
		vibrate.onProgressChanged(bar, 70, true);
		vibrate.onStopTrackingTouch(bar);
		assertEquals(70, ime.getKeyVibrateTime());
		assertEquals(70, prefs.getInt("keyvibrate_time", 0));
		Vibrator vibrator = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator's last duration is 70 ms, so the drag played a sample at the new strength.
		assertEquals(70, shadowOf(vibrator).getMilliseconds());

		SeekBarPreference sound = (SeekBarPreference) pref(R.string.preference_key_keysound);
		// Sound is switched off first. The volume still follows the bar: progress 60 is stored as
		// 60 and read as 0.6f.
		sound.onCheckedChanged(null, false);
		assertFalse(ime.isKeySound());
		sound.onProgressChanged(bar, 60, true);
		assertEquals(0.6f, ime.getKeySoundVolume(), 0.001f);
		assertEquals(60, prefs.getInt("keysound_volume", 0));
	}

	/**
	 * Binds the keyboard of the given pinyin layout to a new text field and holds the key with this
	 * label down: whether its balloon shows.
	 */
	boolean balloonShows(String layout, String label) {
		// The layout is saved before the keyboard is bound, so ImeHost.start builds the keyboard
		// for it.
		SettingActivity.savePinyinVerticalMode(settings, layout);
		ImeHost host = ImeHost.start(InputType.TYPE_CLASS_TEXT, 0);
		// Only shown keyboard views are searched. The first key whose label matches is pressed.
		for (SoftKeyboardView view : ImeHost.find(host.inputView(), SoftKeyboardView.class))
			for (int r = 0; view.isShown() && r < view.getSoftKeyboard().getRowCount(); r++)
				for (Object o : view.getSoftKeyboard().getRow(r).keys) {
					SoftKey key = (SoftKey) o;
					if (!label.equals(key.getLabel()))
						continue;
					// Key bounds are worked out from the view's size before its centre is taken
					// for the touch.
					key.updateRect(view.getWidth(), view.getHeight());
					int x = (key.left + key.right) / 2, y = (key.top + key.bottom) / 2;
					view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
					ImeHost.idle();
					// The latest popup must be a KeyBalloon that is showing; any other popup
					// counts as no balloon.
					PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
					boolean shown = popup instanceof KeyBalloon && popup.isShowing();
					// Releasing the key and idling 500 ms lets the balloon close before the next
					// probe.
					view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
					ImeHost.idleFor(500);
					return shown;
				}
		// Fails when no shown keyboard has a key with this label.
		throw new AssertionError("no key " + label);
	}

	@Test
	public void keyPromptChoiceDecidesTheBalloonsOfBothKeyboards() {
		String[] entries = settings.getResources().getStringArray(R.array.key_prompt);
		// One row per prompt choice: whether the 26-key "q" and the 9-key "abc" show a balloon.
		// Choice 0 gives the 26-key only, 1 both, 2 neither.
		boolean[][] shown = { { true, false }, { true, true }, { false, false } };
		for (int choice = 0; choice < 3; choice++) {
			tap(R.string.preference_key_keyPrompt);
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(entries[choice], pref(R.string.preference_key_keyPrompt).getSummary());
			// The choice's entry text is the failure message, so a failing case names the choice.
			assertEquals(entries[choice], shown[choice][0], balloonShows("26", "q"));
			assertEquals(entries[choice], shown[choice][1], balloonShows("9", "abc"));
		}
	}

	@Test
	public void keyboardLayoutsMatchWhatTheLayoutKeySaves() {
		ImeSettings ime = ImeSettings.getInstance(settings);
		RadioPreference pinyinPortrait = (RadioPreference) pref(R.string.preference_key_pinyin_vertical_skb_mode);
		tap(R.string.preference_key_pinyin_vertical_skb_mode);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("26", pinyinPortrait.getValue());
		assertEquals("26", SettingActivity.getPinyinVerticalMode(settings));
		assertEquals("26", ime.getPinyinVerticalMode());

		// The static save reaches ImeSettings directly, with no dialog.
		SettingActivity.saveEnglishHorizontalMode(settings, "9");
		assertEquals("9", ime.getEnglishHorizontalMode());
		assertEquals("9", SettingActivity.getEnglishHorizontalMode(settings));
	}

	@Test
	public void candidateTextSizeDialogStoresTheSize() {
		tap(R.string.preference_key_candidate_text_size);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = dialog.findViewById(R.id.sb_candidateTextSize);
		// Progress 4 is sent through the bar's own listener. The size is read with -1 as default,
		// so a positive value shows something was stored.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4, true);
		float size = SettingActivity.getCandidateTextSize(settings, -1f);
		assertTrue(size > 0);
		assertEquals(size, ImeSettings.getInstance(settings).getScrollCandidateTextSize(), 0.001f);
		dialog.findViewById(R.id.btn_candidateTextSize_confirm).performClick();
		// The confirm button only has to close the dialog; the size was already saved while
		// dragging.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cloudInputNetworksAndTheirSummary() {
		tap(R.string.preference_key_cloudInput);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ClouldImeNetSettingActivity.class.getName(), intent.getComponent().getClassName());
		ClouldImeNetSettingActivity cloud = Robolectric.buildActivity(ClouldImeNetSettingActivity.class, intent).setup().get();
		// Tapping 3G/4G turns it off and leaves Wi-Fi on. Tapping all-networks turns that on and
		// shows the isUnClickble cover.
		cloud.findViewById(R.id.cloud3G4GImage).performClick();
		assertFalse(SettingActivity.isCloudInput3G4G(cloud));
		assertTrue(SettingActivity.isCloudInputWifi(cloud));
		cloud.findViewById(R.id.cloudAllNetImage).performClick();
		assertTrue(SettingActivity.isCloudInputAll(cloud));
		assertEquals(View.VISIBLE, cloud.findViewById(R.id.isUnClickble).getVisibility());

		// A fresh settings screen must pick the all-networks summary up from storage.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(again.getString(R.string.set_summary_allnet_cloudInput),
				again.findPreference(again.getString(R.string.preference_key_cloudInput)).getSummary());
	}

	@Test
	public void resetRestoresDefaultsAndClearEmptiesTheLexicons() throws Exception {
		// Predict is turned off first, so the reset has something to restore.
		tap(R.string.preference_key_predict);
		tap(R.string.preference_key_reset);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reset completes off the click, so the test waits for its toast.
		TestEnv.waitFor(() -> settings.getString(R.string.resetSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((CheckBoxPreference) pref(R.string.preference_key_predict)).isChecked());
		assertTrue(prefs.getBoolean("predict", false));
		assertTrue(ImeSettings.getInstance(settings).isPredict());

		// An empty file put into the lexicon folder in external storage must be deleted by the
		// clear.
		File lexicon = new File(Environment.getExternalStorageDirectory(), "DongFang/lexicon/city.dcel");
		lexicon.getParentFile().mkdirs();
		assertTrue(lexicon.createNewFile());
		tap(R.string.preference_key_clear_lexicon);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> settings.getString(R.string.clearSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(lexicon.exists());
	}

	@Test
	public void aboutShowsTheVersionAndHelpOpensTheBrowser() {
		tap(R.string.preference_key_function_introduce);
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// Help opens the help page in the browser through ACTION_VIEW, not a screen of this app.
		assertEquals("http://ime-help.example/html/help.html", help.getDataString());

		tap(R.string.preference_key_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		// The about screen's text is searched for "1.0".
		assertTrue(StartTest.findTextContaining(about.getWindow().getDecorView(), "1.0"));
	}

	@Test
	public void entriesOpenTheirScreens() {
		tap(R.string.preference_key_suggest);
		assertEquals(SuggestActivity.class.getName(), nextActivity());
		tap(R.string.preference_key_treaty);
		assertEquals(TreatyActivity.class.getName(), nextActivity());
		tap(R.string.preference_key_contacts_lexicon);
		assertEquals(ContactsLexiconActivity.class.getName(), nextActivity());

		// With no network, the download-lexicon entry starts nothing and only shows the no-network
		// toast.
		shadowOf(settings.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(R.string.preference_key_downloadkind_lexicon);
		assertEquals(null, nextActivity());
		assertEquals(settings.getString(R.string.noNet_prompt), ShadowToast.getTextOfLatestToast());
		// A connected Wi-Fi network lets the same entry open its screen.
		shadowOf(settings.getSystemService(android.net.ConnectivityManager.class))
				.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
						android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
						true, android.net.NetworkInfo.State.CONNECTED));
		tap(R.string.preference_key_downloadkind_lexicon);
		assertEquals(CommonLexiconActivity.class.getName(), nextActivity());
		tap(R.string.preference_key_cityinfo_lexicon);
		assertEquals(CityListActivity.class.getName(), nextActivity());
	}

}
