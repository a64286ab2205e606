/*
 * Robolectric tests that download and install lexicons through the settings screens, and that
 * exercise the guard service loading them into the input engine. Each test resets the environment
 * and starts StubServer; most then call launch, so the entry activity asks for GuardService, which
 * the test builds and starts itself and which tearDown destroys. Screens are reached by firing
 * settings preferences and following each started intent with next. List rows are found by polling
 * with TestEnv.waitFor, because they appear only once their load completes. Network failures come
 * from rewriting the http.proxyPort system property, and installed words are checked by querying
 * the engine through LexiconOperation.queryNormal.
 */
package com.jalvavan.dongfangime.app.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.EntryActivity;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.service.GuardService;
import com.jalvavan.dongfangime.ime.f.LexiconManager;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.imejni.LexiconOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import server.StubServer;

/** Common, category, city and contacts lexicons, and the guard service that installs them. */
@RunWith(RobolectricTestRunner.class)
public class LexiconTest {
	/**
	 * The actions GuardService must register receivers for, used verbatim; index 0 is the one
	 * engineReloadsOnlyOnceNoDownloadIsLeft broadcasts with lexicon ids.
	 */
	static final String[] GUARD_ACTIONS = { "BROADCAST_ACTION_ADDORREMOVE_LIEXICON",
			"DONGFANG_BROADCAST_ACTION_USER_UER_IME", "DONGFANG_BROADCAST_ACTION_USER_SYN" };
	private StubServer server;
	/**
	 * Set by launch and destroyed in tearDown so the service's receivers and scheduled task don't
	 * carry into the next test; a test that destroys it itself sets it to null.
	 */
	private ServiceController<GuardService> guard;
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		// Started after the reset and stopped in tearDown, so each test gets its own server.
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (guard != null) {
			guard.destroy();
		}
		server.stop();
		// Touch mode is turned on by the paging test and would otherwise stay on for later tests
		// in the same runner.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	/** Runs the main looper until the condition holds, at most 5 s. */

	/** Launches the app, which starts its guard service; the first-run copy gives the engine its dictionary. */
	private void launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
		// The service is built from the exact intent the entry screen issued, then created and
		// given one start command, since Robolectric only records started services and doesn't run
		// them.
		guard = Robolectric.buildService(GuardService.class, shadowOf(entry).getNextStartedService()).create().startCommand(0, 1);
		// Must succeed before any candidate check, because every later query goes to the engine
		// this loads.
		assertTrue(LexiconManager.getInstance(app).initLexicon());
	}

	/** The screen that a tap on the settings entry opens. */
	private static <T extends Activity> T fromSettings(int key, Class<T> type) {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Preference preference = settings.findPreference(settings.getString(key));
		// Calls the preference's own click listener, so what is tested is the screen's listener
		// and not any default preference intent.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return next(settings, type);
	}

	/** The screen that the activity started last. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the class first, because buildActivity would create the expected screen whatever
		// the intent named.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The shown row whose text view textId reads text, once it is shown. */
	private static View row(Activity screen, int listId, int textId, String text) throws InterruptedException {
		ListView list = screen.findViewById(listId);
		// A one-slot array, because the lambda can only capture effectively final locals.
		View[] found = new View[1];
		TestEnv.waitFor(() -> {
			// Only rows currently laid out as children are scanned, and the last match wins; a row
			// scrolled out of view is never found and the wait times out.
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView view = list.getChildAt(i).findViewById(textId);
				if (view != null && text.equals(view.getText().toString())) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void clickRow(Activity screen, int listId, int textId, String text) throws InterruptedException {
		ListView list = screen.findViewById(listId);
		View row = row(screen, listId, textId, text);
		// The position comes from getPositionForView, which counts header rows, so the item
		// listener gets the same position a real tap would give it.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Taps the state button of the row and waits until it reads the string stateId. */
	private void install(Activity screen, int listId, int textId, String text, int buttonId, int stateId) throws InterruptedException {
		TextView button = row(screen, listId, textId, text).findViewById(buttonId);
		button.performClick();
		// Waits on the label rather than a callback; for a failed download the expected label is
		// the download one again.
		TestEnv.waitFor(() -> app.getString(stateId).equals(button.getText().toString()));
	}

	/** Taps the state button while no storage is mounted: nothing downloads, and the row reads stateId again. */
	private void tapWithoutStorage(TextView button, int stateId) throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button.performClick();
		TestEnv.waitFor(() -> app.getString(stateId).equals(button.getText().toString()));
		assertEquals(app.getString(R.string.sdcard_not_exists), ShadowToast.getTextOfLatestToast());
		// Storage is mounted again so that later steps in the same test can write files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A port of this machine that takes the app's requests in place of the stand-in server. */
	private static ServerSocket proxy() throws Exception {
		// Port 0 picks any free port; the backlog of 1 and the loopback address keep it to the one
		// local connection.
		ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// accept gives up after 5 s, so a tap that never connects fails the test instead of
		// hanging it.
		proxy.setSoTimeout(5000);
		// Sends the app's HTTP traffic to this socket; callers that later need a working download
		// save the old port first and restore it.
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		return proxy;
	}

	/** Taps the state button while the server answers with no archive, with no lexicon folder yet and with one: the row fails. */
	private void tapForNoArchive(TextView button, int stateId) throws Exception {
		// Two rounds: the first runs with no lexicon folder; the update step then creates the
		// folder and clears the toast, so the second round must raise a new failure toast.
		for (int i = 0; i < 2; i++, lexiconFile("").mkdirs(), ShadowToast.reset()) {
			try (ServerSocket proxy = proxy()) {
				button.performClick();
				try (Socket client = proxy.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					// Reads and discards the request up to the blank line that ends its headers
					// before answering.
					while (!request.readLine().isEmpty()) {
					}
					// An HTTP/1.0 reply with no length ends when the socket closes at the end of
					// the try, and its body is plain text, not an archive.
					client.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nno archive".getBytes("UTF-8"));
				}
			}
			TestEnv.waitFor(() -> app.getString(R.string.downloadFail).equals(ShadowToast.getTextOfLatestToast()));
			// After each failure the button is back at its idle label.
			assertEquals(app.getString(stateId), button.getText().toString());
		}
	}

	private static boolean candidate(String pinyin, String word) {
		// queryNormal can give null when nothing matches; the word must then be among the
		// candidates exactly.
		String[] found = LexiconOperation.getInstance().queryNormal(pinyin);
		return found != null && Arrays.asList(found).contains(word);
	}

	private static File lexiconFile(String name) {
		// An empty name gives the lexicon folder itself, which tapForNoArchive creates between its
		// rounds.
		return new File(Environment.getExternalStorageDirectory(), "DongFang/lexicon/" + name);
	}

	private static MoreLexiconActivity more(CommonLexiconActivity common, String type1, String type2) throws InterruptedException {
		// Goes from the more-kinds button through the primary and secondary category lists,
		// checking the header, whose path is joined with ">>".
		common.findViewById(R.id.downloadMoreKindBTN).performClick();
		LexiconPrimaryActivity primary = next(common, LexiconPrimaryActivity.class);
		clickRow(primary, R.id.classifylexicon_xListView, R.id.classifylexicon_title, type1);
		LexiconSecondaryActivity secondary = next(primary, LexiconSecondaryActivity.class);
		assertEquals(common.getString(R.string.classification_thesaurus) + ">>" + type1,
				((TextView) secondary.findViewById(R.id.classify_header_title)).getText().toString());
		clickRow(secondary, R.id.classifylexicon_xListView, R.id.classifylexicon_title, type2);
		return next(secondary, MoreLexiconActivity.class);
	}

	@Test
	public void commonLexiconDownloadsIsCheckedAndGivesCandidates() throws Exception {
		launch();
		// Checked before the install so the later candidate proves the download added the word.
		assertFalse(candidate("yimadangxian", "一马当先"));
		CommonLexiconActivity screen = fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class);
		install(screen, R.id.xlistView_contactsList, R.id.lexiconName, "成语", R.id.lexicon_states, R.string.lexicon_used);
		// Only existence is checked, so a partial file left by a failed download would also pass
		// this line.
		assertTrue(lexiconFile("chengyu.dcel").isFile());
		TestEnv.waitFor(() -> candidate("yimadangxian", "一马当先"));
	}

	@Test
	public void categoriesLeadToALexiconThatInstalls() throws Exception {
		launch();
		CommonLexiconActivity common = fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class);
		MoreLexiconActivity more = more(common, "科技", "计算机");
		assertEquals(common.getString(R.string.classification_thesaurus) + ">>科技>>计算机",
				((TextView) more.findViewById(R.id.lexicon_title)).getText().toString());
		install(more, R.id.xlistView_contactsList, R.id.lexiconName, "编程", R.id.lexicon_states, R.string.lexicon_used);
		TestEnv.waitFor(() -> candidate("suanfa", "算法"));
	}

	@Test
	public void cityLexiconOfAProvinceInstalls() throws Exception {
		launch();
		CityListActivity provinces = fromSettings(R.string.preference_key_cityinfo_lexicon, CityListActivity.class);
		clickRow(provinces, R.id.xListView_city, R.id.city_text, "上海");
		CityLexiconActivity cities = next(provinces, CityLexiconActivity.class);
		assertEquals(app.getString(R.string.loacl_lexicon) + "-上海",
				((TextView) cities.findViewById(R.id.text_title)).getText().toString());
		// The state button of the 上海 row, reused across the failing taps and the final install.
		TextView state = row(cities, R.id.xListView_city_lexicon, R.id.tv_citylexicon_name, "上海").findViewById(R.id.tv_lexicon_state);
		tapWithoutStorage(state, R.string.enabled);
		// Saved because tapForNoArchive points the proxy at its own socket and doesn't restore it.
		String port = System.getProperty("http.proxyPort");
		tapForNoArchive(state, R.string.enabled);
		System.setProperty("http.proxyPort", port);
		// After the failures the same row still installs, and the label then changes from enabled
		// to isEnabled.
		install(cities, R.id.xListView_city_lexicon, R.id.tv_citylexicon_name, "上海", R.id.tv_lexicon_state, R.string.isEnabled);
		TestEnv.waitFor(() -> candidate("waitan", "外滩"));
	}

	/** The phone's contacts, as the contacts provider keeps them. */
	public static class Contacts extends ContentProvider {
		/**
		 * An in-memory database created per provider instance, so every test that registers it
		 * starts with no contacts.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The column names match ContactsContract's _id and display_name, so the app's
			// projections and the inserts below resolve against this table.
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored: every query reads the one table.
			return db.query("contacts", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the uri with the new row id appended, as the provider contract expects from
			// insert.
			return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsSwitchImportsTheNamesAndOffOrDeleteDropsThem() throws Exception {
		// Registered under the contacts authority, so the app's resolver queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		for (String name : new String[] { "李华", "王小明" }) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
			app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		}
		launch();
		ContactsLexiconActivity screen = fromSettings(R.string.preference_key_contacts_lexicon, ContactsLexiconActivity.class);
		CheckBox selfAdd = screen.findViewById(R.id.image_selfadd_select);
		// The switch starts ticked, so it is turned off and on again to start an import.
		assertTrue(selfAdd.isChecked());
		selfAdd.performClick();
		selfAdd.performClick();
		TestEnv.waitFor(() -> candidate("lihua", "李华") && candidate("wangxiaoming", "王小明"));
		selfAdd.performClick();
		// Switching off must drop the names at once, with no wait.
		assertFalse(candidate("lihua", "李华"));
		selfAdd.performClick();
		TestEnv.waitFor(() -> candidate("lihua", "李华"));

		screen.findViewById(R.id.delete_contacts_lexicon).performClick();
		assertTrue(candidate("lihua", "李华")); // only once the dialog's clear is tapped
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dialog's clear action finish on the main looper before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(candidate("lihua", "李华"));
	}

	@Test
	public void guardServiceRegistersItsReceiversAndRunsItsHourlyTask() throws Exception {
		// A known old key, so a changed value proves the scheduled task has run.
		SundriesInfoPrefs.getInstance(app).setCloudInputEncryptKey("old");
		launch();
		for (String action : GUARD_ACTIONS) {
			// The application shadow reports whether any registered receiver matches the action.
			assertTrue(action, shadowOf((android.app.Application) app).hasReceiverForIntent(new Intent(action)));
		}
		// The first run comes 2 s after the start and fetches a new cloud-input key.
		TestEnv.waitFor(() -> !"old".equals(SundriesInfoPrefs.getInstance(app).getCloudInputEncryptKey()));
		guard.destroy();
		// Cleared so tearDown doesn't destroy the service a second time.
		guard = null;
		for (String action : GUARD_ACTIONS) {
			assertFalse(action, shadowOf((android.app.Application) app).hasReceiverForIntent(new Intent(action)));
		}
	}

	@Test
	public void failedDownloadShowsAsFailedAndDoesNotBlockLaterReloads() throws Exception {
		launch();
		CommonLexiconActivity screen = fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class);
		// Waits for the list before cutting the network, so only the download, not the list load,
		// fails.
		row(screen, R.id.xlistView_contactsList, R.id.lexiconName, "成语");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the network goes down
		// A failed download returns the button to its download label, shows the failure toast and
		// leaves no lexicon file behind.
		install(screen, R.id.xlistView_contactsList, R.id.lexiconName, "成语", R.id.lexicon_states, R.string.download);
		assertEquals(app.getString(R.string.downloadFail), ShadowToast.getTextOfLatestToast());
		assertFalse(lexiconFile("chengyu.dcel").exists());
		System.setProperty("http.proxyPort", port);
		// A different lexicon installs afterwards, proving the failure left nothing blocking later
		// reloads.
		install(screen, R.id.xlistView_contactsList, R.id.lexiconName, "网络流行语", R.id.lexicon_states, R.string.lexicon_used);
		TestEnv.waitFor(() -> candidate("dianzan", "点赞"));
	}

	@Test
	public void listThatFailedToLoadIsLoadedByATapOnRetry() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Cut before the screen opens, so the first list load fails and shows the retry text;
		// launch isn't needed for this test.
		System.setProperty("http.proxyPort", "1");
		CommonLexiconActivity screen = fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class);
		TextView retry = screen.findViewById(R.id.pointRefresh_lexicon_refresh);
		TestEnv.waitFor(() -> app.getString(R.string.widget_tap_retry).equals(retry.getText().toString()));
		System.setProperty("http.proxyPort", port);
		retry.performClick();
		row(screen, R.id.xlistView_contactsList, R.id.lexiconName, "成语");
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void moreLexiconsLoadByPageAndRefreshFromTheFirst() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a phone's screen is
		launch();
		MoreLexiconActivity more = more(fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class), "生活", "合集");
		ListView list = more.findViewById(R.id.xlistView_contactsList);
		row(more, R.id.xlistView_contactsList, R.id.lexiconName, "合集01");
		// Subtracting 2 drops the list's header and footer from the adapter count; the first page
		// holds 20 rows.
		assertEquals(20, list.getAdapter().getCount() - 2);
		// The footer, after the last row, loads the next page.
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		TestEnv.waitFor(() -> list.getAdapter().getCount() - 2 == 21);
		// Pulling the list down loads the first page again, in place of the rows.
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// A drag at x 100 from y 100 to 400, all at one timestamp, pulls the list down past
			// its top.
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 400, 0));
		}
		// Back at 20 shows the first page replaced the rows instead of being appended.
		TestEnv.waitFor(() -> list.getAdapter().getCount() - 2 == 20);
	}

	@Test
	public void engineReloadsOnlyOnceNoDownloadIsLeft() throws Exception {
		launch();
		// A minimal lexicon written straight into the folder, so only a reload of the engine can
		// make its word appear.
		FileUtils.writeBytes(lexiconFile("test.dcel").getPath(), "[pinyin]\nce'shi'ci 测试词 500\n".getBytes("UTF-8"));
		// As the test's name requires, no reload may happen while any download is left: after 1-a,
		// 1-b and 0-a, b remains pending, so the word must still be missing.
		for (String id : new String[] { "1-", "-", "1-a", "1-b", "0-a" }) { // the first two have no id
			app.sendBroadcast(new Intent(GUARD_ACTIONS[0]).putExtra("lexiconId", id));
		}
		// Runs the receivers for the queued broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(candidate("ceshici", "测试词"));
		// 0-b leaves no download, so this broadcast alone must trigger the reload.
		app.sendBroadcast(new Intent(GUARD_ACTIONS[0]).putExtra("lexiconId", "0-b"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(candidate("ceshici", "测试词"));
	}

	/**
	 * Starts first, whose server then keeps silent, and second, which fails while first still
	 * downloads; once first fails too, both start at once and both install.
	 */
	private void downloadsRunApart(Activity screen, String first, String second, String firstId) throws Exception {
		TextView a = row(screen, R.id.xlistView_contactsList, R.id.lexiconName, first).findViewById(R.id.lexicon_states);
		TextView b = row(screen, R.id.xlistView_contactsList, R.id.lexiconName, second).findViewById(R.id.lexicon_states);
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket proxy = proxy()) {
			a.performClick();
			// The first download's connection is accepted but never answered, so it stays in
			// progress.
			Socket silent = proxy.accept();
			System.setProperty("http.proxyPort", "1");
			// The second download goes through port 1 and fails while the first still runs.
			b.performClick();
			TestEnv.waitFor(() -> app.getString(R.string.downloadFail).equals(ShadowToast.getTextOfLatestToast()));
			// The first row's id must still be recorded as active, so the second failure didn't
			// clear it.
			assertTrue(ActiveDownloads.lexiconIds.contains(firstId));
			// Closing the held connection makes the first download fail, and its label returns to
			// download.
			silent.close();
		}
		TestEnv.waitFor(() -> app.getString(R.string.download).equals(a.getText().toString()));
		System.setProperty("http.proxyPort", port);
		// Both are tapped back to back after the port is restored, and both words must appear.
		a.performClick();
		b.performClick();
		TestEnv.waitFor(() -> candidate("yimadangxian", "一马当先") && candidate("dianzan", "点赞"));
	}

	@Test
	public void commonDownloadsRunApart() throws Exception {
		launch();
		downloadsRunApart(fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class), "成语", "网络流行语", "1");
	}

	@Test
	public void moreDownloadsRunApart() throws Exception {
		launch();
		// 1201 is the id the first row's download is expected to record.
		downloadsRunApart(more(fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class), "生活", "合集"),
				"合集01", "合集02", "1201");
	}

	@Test
	public void moreLexiconWithoutStorageOrDictionaryFails() throws Exception {
		launch();
		MoreLexiconActivity more = more(fromSettings(R.string.preference_key_downloadkind_lexicon, CommonLexiconActivity.class), "科技", "计算机");
		TextView button = row(more, R.id.xlistView_contactsList, R.id.lexiconName, "编程").findViewById(R.id.lexicon_states);
		// No storage first, then a bad archive; in both cases the row returns to its download
		// label.
		tapWithoutStorage(button, R.string.download);
		tapForNoArchive(button, R.string.download);
	}
}
