/*
 * Exercises the app's HTTP features against StubServer, which is started before and stopped after
 * every test: sending feedback from SuggestActivity, the update check on the settings screen, and
 * downloading a lexicon file with HttpDownloader. Results reach listeners through
 * HttpResultBroadReceiver, so listen registers one that records each event as a string. The tests
 * then wait on the main looper until the expected events or toasts appear. Two tests set the
 * http.proxyPort system property, one to catch the request on a local ServerSocket and one so that
 * connections fail.
 */
package com.jalvavan.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.EntryActivity;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.SuggestActivity;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/** Feedback, the update check and downloads, through the stand-in server; the result delivery rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	/**
	 * The download tests fetch this file from StubServer; none.dcel on the same host ends in
	 * failure.
	 */
	static final String LEXICON = "http://api.inputapp.example/words/download/chengyu.dcel";
	private StubServer server;

	/**
	 * Each test gets reset state and a fresh StubServer, whose feedback and plainCalls lists the
	 * tests read; tearDown stops it again.
	 */
	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Drives the main looper until the condition holds, at most 5 s. */

	/** The settings screen, as the launcher opens it once this keyboard is the default one. */
	static SettingActivity openSettings() {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.jalvavan.dongfangime/.ime.DongFangImeService");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
		// The looper is run 500 ms ahead, so work EntryActivity posts with a delay has run before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
	}

	/**
	 * Calls the preference's click listener directly instead of clicking a view; it throws if no
	 * preference has that key or no listener is set.
	 */
	static void clickPreference(PreferenceActivity settings, int key) {
		Preference preference = settings.findPreference(settings.getString(key));
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/**
	 * Builds SuggestActivity from the intent that clicking the suggest preference started.
	 */
	static SuggestActivity openSuggest(SettingActivity settings) {
		clickPreference(settings, R.string.preference_key_suggest);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(SuggestActivity.class, intent).setup().get();
	}

	@Test
	public void feedbackIsSentAndTheFormCleared() throws Exception {
		SuggestActivity suggest = openSuggest(openSettings());
		EditText message = suggest.findViewById(R.id.et_activitySuggest_leaveMsg);
		EditText contact = suggest.findViewById(R.id.et_activitySuggest_contactWay);
		Button submit = suggest.findViewById(R.id.btn_activitySuggest_submit);

		// A message of only spaces counts as empty, so the click only shows leaveMsg_null_prompt.
		message.setText("   ");
		submit.performClick();
		assertEquals(suggest.getString(R.string.leaveMsg_null_prompt), ShadowToast.getTextOfLatestToast());

		// Surrounding spaces are trimmed before sending: the server receives 候选词太少 under the key
		// suggesetMsg.
		message.setText(" 候选词太少 ");
		contact.setText("user@mail.example");
		assertTrue(submit.isEnabled());
		submit.performClick();
		TestEnv.waitFor(() -> suggest.getString(R.string.sendSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.feedback.size());
		assertEquals("候选词太少", server.feedback.get(0).get("suggesetMsg"));
		assertEquals("user@mail.example", server.feedback.get(0).get("contactWay"));
		// After a successful send both fields are cleared and submit is disabled.
		assertEquals("", message.getText().toString());
		assertEquals("", contact.getText().toString());
		assertFalse(submit.isEnabled());
	}

	/** Whether the latest dialog offers the server's newer version. */
	static boolean offersUpdate() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into the text null, so a dialog with no message
		// simply does not match.
		return dialog != null && "发现新版本 1.1，是否下载？".equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	@Test
	public void updateCheckTellsWhetherANewerVersionExists() throws Exception {
		SettingActivity settings = openSettings();
		clickPreference(settings, R.string.preference_key_ime_update);
		TestEnv.waitFor(HttpTest::offersUpdate);
		// The assert fails, printing plainCalls, if that list holds the versionUpdate address.
		assertFalse(server.plainCalls.toString(), server.plainCalls.contains("ime-update.example/Version/versionUpdate"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the dialog starts an ACTION_VIEW intent for the apk address.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ime-update.example/download/dongfangime-1.1.apk", view.getDataString());

		// The app is now at the server's version.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		clickPreference(settings, R.string.preference_key_ime_update);
		TestEnv.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Records each event a listener gets. */
	static List<String> listen() {
		// Events are kept in arrival order; progress records only the total, so a test can compare
		// it with the saved file's length.
		final List<String> events = new CopyOnWriteArrayList<String>();
		new HttpResultBroadReceiver(RuntimeEnvironment.getApplication(), new HttpResultListener() {
			public void onStart(String url, HttpResult result) {
				events.add("start " + url);
			}

			public void onProgress(String url, long current, long total, HttpResult result) {
				events.add("progress " + url + " " + total);
			}

			public void onSuccess(String url, String content, HttpResult result) {
				events.add("success " + url + " " + content);
			}

			public void onFailure(String url, HttpResult result) {
				events.add("failure " + url);
			}

			public void onCancel(String url, HttpResult result) {
				events.add("cancel " + url);
			}
		}).register();
		return events;
	}

	@Test
	public void downloadReportsProgressAndItsPathOrAFailure() throws Exception {
		List<String> events = listen();
		File dir = new File(Environment.getExternalStorageDirectory(), "DongFang/lexicon");
		String path = new File(dir, "chengyu.dcel").getPath();
		// The listener should hear start, one progress whose total equals the saved file's length,
		// and success with the target path as its content.
		new HttpDownloader(RuntimeEnvironment.getApplication()).download(LEXICON, path);
		TestEnv.waitFor(() -> events.size() == 3);
		long size = new File(path).length();
		assertTrue(size > 0);
		assertEquals("start " + LEXICON, events.get(0));
		assertEquals("progress " + LEXICON + " " + size, events.get(1));
		assertEquals("success " + LEXICON + " " + path, events.get(2));

		events.clear();
		// A URL the server has no file for ends with two events, the second a failure, and leaves
		// no file, so the folder still holds only chengyu.dcel.
		String missing = "http://api.inputapp.example/words/download/none.dcel";
		new HttpDownloader(RuntimeEnvironment.getApplication()).download(missing, new File(dir, "none.dcel").getPath());
		TestEnv.waitFor(() -> events.size() == 2);
		assertEquals("failure " + missing, events.get(1));
		assertEquals(1, dir.list().length);
	}

	@Test
	public void aCancelledDownloadEndsAsCancelledAndLeavesNoFile() throws Exception {
		List<String> events = listen();
		String path = new File(Environment.getExternalStorageDirectory(), "x.dcel").getPath();
		// Port 0 picks a free port; pointing http.proxyPort at it sends the download's connection
		// here, so the test holds the request open.
		try (ServerSocket proxy = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			new HttpDownloader(RuntimeEnvironment.getApplication()).download(LEXICON, path);
			try (Socket connection = proxy.accept()) {
				// The request is on its way: another downloader cancels it by its URL.
				new HttpDownloader(RuntimeEnvironment.getApplication()).cancel(LEXICON);
				// The reply is sent only after the cancel, so the downloader must discard a
				// complete five-byte body and report cancel, not success.
				OutputStream out = connection.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello".getBytes("UTF-8"));
				out.flush();
				TestEnv.waitFor(() -> events.contains("cancel " + LEXICON));
			}
		}
		assertFalse(events.toString().contains("success"));
		// The prefix filter also catches any file whose name merely starts with x.dcel.
		assertEquals(0, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("x.dcel")).length);
	}

	@Test
	public void aReplyReachesOnlyTheListenerOfItsRequest() throws Exception {
		SettingActivity settings = openSettings();
		SuggestActivity suggest = openSuggest(settings);
		((EditText) suggest.findViewById(R.id.et_activitySuggest_leaveMsg)).setText("好用");
		suggest.findViewById(R.id.btn_activitySuggest_submit).performClick();
		TestEnv.waitFor(() -> suggest.getString(R.string.sendSuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The toast count is taken once the feedback has succeeded, so any toast the update reply
		// caused on the feedback screen would raise it.
		int toasts = ShadowToast.shownToastCount();

		// The update check's reply reaches the feedback screen too, which leaves it alone.
		clickPreference(settings, R.string.preference_key_ime_update);
		TestEnv.waitFor(HttpTest::offersUpdate);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aFailedSendReachesTheScreenAsAFailureAndKeepsTheText() throws Exception {
		SuggestActivity suggest = openSuggest(openSettings());
		System.setProperty("http.proxyPort", "1"); // the network goes down
		EditText message = suggest.findViewById(R.id.et_activitySuggest_leaveMsg);
		message.setText("好用");
		// With connections failing, the screen shows serverConnectFail, keeps the typed text, and
		// the server records no feedback.
		suggest.findViewById(R.id.btn_activitySuggest_submit).performClick();
		TestEnv.waitFor(() -> suggest.getString(R.string.serverConnectFail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("好用", message.getText().toString());
		assertTrue(server.feedback.isEmpty());
	}
}
