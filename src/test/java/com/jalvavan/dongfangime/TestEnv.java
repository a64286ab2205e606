/*
 * Helpers shared by the Robolectric tests. reset marks the shadow external storage as mounted and
 * clears the static instance fields of the listed classes. waitFor pumps the main looper and real
 * time until a condition holds.
 */
package com.jalvavan.dongfangime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each Robolectric test gets a new application, but static singletons outlive it: they are
 * dropped here so that each test starts as the app does on a fresh install.
 */
public final class TestEnv {
	/**
	 * Fully qualified names; a name that does not resolve makes reset throw
	 * ClassNotFoundException.
	 */
	private static final String[] SINGLETONS = { "com.jalvavan.framework.image.ImageLoader",
			"com.jalvavan.imejni.LexiconOperation", "com.jalvavan.dongfangime.ime.i.HeightRatioManager",
			"com.jalvavan.dongfangime.ime.ImeSettings", "com.jalvavan.dongfangime.ime.SkinResources",
			"com.jalvavan.dongfangime.ime.ImeLayoutMetrics", "com.jalvavan.dongfangime.ime.f.LexiconManager",
			"com.jalvavan.dongfangime.ime.g.LastImeModePrefs", "com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs",
			"com.jalvavan.dongfangime.ime.KeySoundPlayer", "com.jalvavan.dongfangime.ime.cloud.CloudSearchManager",
			"com.jalvavan.dongfangime.ime.cloud.TypeRecordManager", "com.jalvavan.dongfangime.ime.InputModeManager",
			"com.jalvavan.dongfangime.ime.widget.softkeyboardview.SkinCache",
			"com.jalvavan.dongfangime.app.UserConfigManager", "com.jalvavan.dongfangime.app.prefs.StatisticsPreference",
			"com.jalvavan.dongfangime.app.prefs.SkinPreference", "com.jalvavan.dongfangime.app.prefs.LexiconPreference",
			"com.jalvavan.dongfangime.app.prefs.SundriesPreference" };

	/** Mounts the external storage and drops the singletons. */
	public static void reset() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String name : SINGLETONS) {
			// forName also initializes the class, running its static initializer if it has not yet
			// run.
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				// Only a field that holds an instance of the class itself is nulled; final fields
				// and fields of other types keep their values.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& field.getType() == type) {
					// Opens private fields so they can be written.
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/**
	 * Replies come back on other threads and through the main looper: runs the looper, 50 ms of its
	 * clock a turn, until the condition holds, for 5 s at most.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ends as soon as the condition holds, so a fast reply costs no further turns.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real sleep gives worker threads time to post their replies, while idleFor only
			// moves the looper's clock.
			Thread.sleep(50);
		}
		// Runs whatever is queued now; the test then fails if the condition still does not hold.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}
}
