/*
 * Two Robolectric tests that print instead of asserting. start resolves the launcher intent and
 * builds each activity through resume. It lets the main looper run, prints the visible text of the
 * view tree, and follows the next activity started, for up to three screens. keyboard drives
 * ImeHost on a plain text field and prints the keys, the candidates and the field's text.
 */
package com.jalvavan.dongfangime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvavan.dongfangime.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: launches the app as the launcher does, under Robolectric, and prints what
 * each screen it opens shows, with the stand-in server (stubs/server) answering for the app's
 * servers. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Clears singletons left by earlier tests before the app starts.
		TestEnv.reset();
		// Started before any activity, so the screens it opens can get their answers.
		server.StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Stops after three screens, when an activity starts nothing, or when the started intent
		// names no component.
		for (int screen = 0; screen < 3 && intent != null && intent.getComponent() != null; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup moves the activity through create, start, postCreate, resume and visible.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Moves the main looper's clock on by one second, so posted and delayed work runs
			// before printing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView(), "");
			// Returns the intent this activity launched, or null when it launched none, which ends
			// the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Starts the input method on a text field as the system does, types "nihao" and picks with Space. */
	@Test
	public void keyboard() throws Exception {
		TestEnv.reset();
		// Resets state first, as start does, so this test does not depend on the order the tests
		// run in.
		ImeHost host = ImeHost.start(InputType.TYPE_CLASS_TEXT, 0);
		System.out.println("== DongFangImeService on a text field\n keys: " + host.keyLabels());
		for (String key : new String[] { "mno", "ghi", "ghi", "abc", "mno" }) {
			host.tap(key);
		}
		System.out.println(" typed mno ghi ghi abc mno, candidates: " + host.candidates());
		host.tap("空格");
		System.out.println(" Space, the field shows: " + host.text() + ", candidates: " + host.candidates());
	}

	static void print(View view, String indent) {
		// Views that are not visible are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			// Check boxes and other compound buttons show [x] or [ ] before their text.
			String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(indent + state + text.getText() + (view.isEnabled() ? "" : "  (disabled)"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of nesting indents one more space.
				print(group.getChildAt(i), indent + (view instanceof TextView ? "" : " "));
			}
		}
	}
}
