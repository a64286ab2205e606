/*
 * Robolectric tests that drive the launcher activity and the keyboard selection guide, each
 * starting from a fresh install. Each test builds activities through launch or Robolectric
 * directly, then advances the main looper by fixed amounts so that the delayed jumps can fire. It
 * then reads where control went from the shadow's next started activity or service. The helpers at
 * the end search the log shadow for analytics lines and walk view trees looking for text.
 */
package com.jalvavan.dongfangime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.prefs.SundriesPreference;
import com.jalvavan.dongfangime.app.service.GuardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** Launch, guide, agreement and analytics, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Package/.class form of the keyboard's id, the same string the tests write to the secure
	 * DEFAULT_INPUT_METHOD setting to make this keyboard the default.
	 */
	static final String IME_ID = "com.jalvavan.dongfangime/.ime.DongFangImeService";

	@Before
	public void freshInstall() throws Exception {
		// Runs before every test so each one starts as a fresh install, which the first-launch
		// branch checked in firstLaunchOpensTheIntroAndLaterOnesTheGuide depends on.
		TestEnv.reset();
	}

	static ActivityController<EntryActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher intent from the package instead of naming the class, so the
		// assertion below also checks that EntryActivity is the declared launcher entry.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so the returned
		// screen has already begun its delayed jump.
		return Robolectric.buildActivity(EntryActivity.class, intent).setup();
	}

	static String nextActivity(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the one
		// after it; null comes back both when nothing was started and when the intent names no
		// component.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensTheIntroAndLaterOnesTheGuide() {
		// On first launch the start time is recorded, the DongFang folder is created and
		// GuardService starts at once, but no activity starts before the delay.
		EntryActivity entry = launch().get();
		assertTrue(SundriesPreference.getInstance(entry).getFirstStartTime() > 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DongFang").isDirectory());
		assertEquals(GuardService.class.getName(), shadowOf(entry).getNextStartedService().getComponent().getClassName());
		assertNull(nextActivity(entry));
		// Advancing the looper by 500 ms lets the delayed jump run; the first launch goes to the
		// intro animation and finishes the entry screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(StartAnimationActivity.class.getName(), nextActivity(entry));
		assertTrue(entry.isFinishing());

		// A second launch is no longer the first, and this keyboard is not the default, so the
		// jump leads to the selection guide.
		entry = launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(GuideSelectIme.class.getName(), nextActivity(entry));
	}

	@Test
	public void launchOpensSettingsWhenThisImeIsDefault() {
		// With this keyboard already the default, the delayed jump skips the guide and goes
		// straight to settings.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
		EntryActivity entry = launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(SettingActivity.class.getName(), nextActivity(entry));
	}

	@Test
	public void backDuringDelayCancelsTheJump() {
		EntryActivity entry = launch().get();
		// Back comes before the 500 ms delay ends; idling a full second afterwards shows the
		// pending jump was dropped, not merely late, and the screen still finishes.
		entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(nextActivity(entry));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void guideButtonsFollowTheImeStateAndTheAgreementGatesFinish() {
		// On a fresh install no keyboard is enabled, so only the first step, opening the system
		// input method settings, is available.
		GuideSelectIme guide = Robolectric.buildActivity(GuideSelectIme.class).setup().get();
		Button check = guide.findViewById(R.id.btn_activityGuideSelectIme_goToCheck);
		Button change = guide.findViewById(R.id.btn_activityGuideSelectIme_goToSwitch);
		Button finish = guide.findViewById(R.id.btn_activityGuideSelectIme_finish);
		CheckBox treaty = guide.findViewById(R.id.cb_activityGuideSelectIme_treaty);
		assertTrue(check.isEnabled());
		assertFalse(change.isEnabled());

		check.performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

		// The user enables the keyboard in the system settings.
		InputMethodInfo info = new InputMethodInfo(guide.getPackageName(),
				"com.jalvavan.dongfangime.ime.DongFangImeService", "DongFang", null);
		InputMethodManager imm = (InputMethodManager) guide.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
		// The guide reacts to the input-method-changed broadcast; idle() delivers it on the main
		// looper before the buttons are read.
		guide.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(check.isEnabled());
		assertEquals(guide.getString(R.string.checked), check.getText().toString());
		assertTrue(change.isEnabled());

		change.performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		// The user picks it as the default one.
		Settings.Secure.putString(guide.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
		guide.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Once this keyboard is the default, both step buttons turn off, and finish stays off
		// while the agreement box is unticked.
		assertFalse(change.isEnabled());
		assertFalse(finish.isEnabled());

		// Finish is forced on to show that its click handler checks the agreement by itself and
		// only shows a toast.
		finish.setEnabled(true);
		finish.performClick();
		assertEquals(guide.getString(R.string.pleaseAcceptTreaty), ShadowToast.getTextOfLatestToast());
		treaty.performClick();
		assertTrue(finish.isEnabled());
		finish.performClick();
		assertEquals(SettingActivity.class.getName(), nextActivity(guide));
		// Unticking the agreement turns finish off again, so the box and the button stay in step
		// both ways.
		treaty.performClick();
		assertFalse(finish.isEnabled());
	}

	@Test
	public void agreementTextOpensTheAgreementScreen() {
		GuideSelectIme guide = Robolectric.buildActivity(GuideSelectIme.class).setup().get();
		guide.findViewById(R.id.tv_activityGuideSelectIme_treaty).performClick();
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(new ComponentName(guide, TreatyActivity.class), intent.getComponent());
		// The agreement screen is built from the very intent the guide started, and its full text
		// must appear somewhere in the window.
		TreatyActivity treaty = Robolectric.buildActivity(TreatyActivity.class, intent).setup().get();
		assertTrue(findText(treaty.getWindow().getDecorView(), treaty.getString(R.string.treaty_text)));
	}

	@Test
	public void everyScreenReportsResumeAndPause() {
		// Clears earlier log lines so only this launch counts; pausing after setup must produce
		// both the resume and the pause reports, under two tags, each carrying the class name.
		ShadowLog.clear();
		launch().pause();
		String name = EntryActivity.class.getName();
		assertTrue(logged("StatService", "begin " + name));
		assertTrue(logged("StatService", "end " + name));
		assertTrue(logged("MobclickAgent", "onResume " + name));
		assertTrue(logged("MobclickAgent", "onPause " + name));
	}

	static boolean logged(String tag, String message) {
		// Needs an exact match with any one entry under the tag; a message that merely contains
		// the text does not count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	static boolean findText(View view, String text) {
		return find(view, text, false);
	}

	static boolean findTextContaining(View view, String text) {
		return find(view, text, true);
	}

	/**
	 * Depth-first search that checks the view's own text before its children; part picks contains
	 * over equals, so "Hello world" matches "world" only when part is true.
	 */
	static boolean find(View view, String text, boolean part) {
		String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
		if (shown != null && (part ? shown.contains(text) : shown.equals(text))) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (find(group.getChildAt(i), text, part)) {
					return true;
				}
			}
		}
		return false;
	}
}
