/*
 * Robolectric tests drive a running input method through the candidate bar's icons, then check the
 * popups those icons open, the settings they write and the text that reaches the editor. Before
 * each test the environment is reset, a new StubServer is started and a host is started on a plain
 * text field. Helpers tap views, run the main looper through ImeHost.idle or idleFor, and read the
 * most recently shown popup from the application's shadow, so a helper must be called after the
 * popup it expects has been opened. Some tests read private fields by name through
 * ReflectionHelpers, so renaming those fields breaks the tests.
 */
package com.jalvavan.dongfangime.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.ClouldImeNetSettingActivity;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.SuggestActivity;
import com.jalvavan.dongfangime.app.skin.SkinHomeActivity;
import com.jalvavan.dongfangime.ime.entity.GridViewItemInfo;
import com.jalvavan.dongfangime.ime.view.CandidateViewContainer;
import com.jalvavan.dongfangime.ime.view.SettingPopupWindow;
import com.jalvavan.dongfangime.ime.widget.AdjustTopView;
import com.jalvavan.dongfangime.ime.widget.ComposingTextView;
import com.jalvavan.dongfangime.ime.widget.KeyBalloon;
import com.jalvavan.dongfangime.ime.widget.ScrollCandidateView;
import com.jalvavan.dongfangime.ime.widget.VerticalIconListMultiColumnScrollView;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;
import com.jalvavan.framework.http.entity.HttpResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The keyboard's popups and panels, and cloud candidates, from the candidate bar's icons. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	/**
	 * A new server is started before each test and stopped after it; the cloud tests read its
	 * cloudQueries and plainCalls lists.
	 */
	private StubServer server;
	/**
	 * The running input method; the height test replaces it with a new host after a second reset.
	 */
	private ImeHost host;

	@Before
	public void start() throws Exception {
		// The environment is reset before the server and host start, so the host is built on the
		// reset state.
		TestEnv.reset();
		server = StubServer.start();
		host = ImeHost.start(InputType.TYPE_CLASS_TEXT, 0);
	}

	@After
	public void stop() {
		// Only the server is stopped here; each test gets a new host from start.
		server.stop();
	}

	private static PopupWindow latest() {
		// Returns whichever popup the shadow application recorded last, which may already be
		// dismissed, so tests check isShowing rather than assume it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps an icon of the candidate bar and returns the popup it opens. */
	private PopupWindow tapIcon(int id) {
		host.inputView().findViewById(id).performClick();
		// Ten milliseconds of looper time let the popup that the click posts be shown before
		// latest reads it.
		ImeHost.idleFor(10);
		return latest();
	}

	/** Opens the quick settings, taps an item and returns the latest popup. */
	private PopupWindow tapSetting(int item) {
		return tapSetting(tapIcon(R.id.iv_viewCandidateViewContainer_setting), item);
	}

	private PopupWindow tapSetting(PopupWindow settings, int item) {
		((GridView) settings.getContentView().findViewById(R.id.gridView)).getChildAt(item).performClick();
		ImeHost.idleFor(10);
		return latest();
	}

	private static int visibility(View root, int id) {
		return root.findViewById(id).getVisibility();
	}

	/** Runs the main looper, with short sleeps, until the condition holds or 5 s have passed. */
	private static boolean await(BooleanSupplier condition) {
		// The check runs before each sleep, so a condition that already holds returns at once; 100
		// rounds of 50 ms give the 5 s limit.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// The real sleep gives background work time to finish; idle then runs whatever that
			// work posted to the main looper.
			ImeHost.idle();
		}
		// Checked once more, so the result reflects the last idle of the loop.
		return condition.getAsBoolean();
	}

	/** Presses a view, holds it for the given time and lets go. */
	private static void hold(View view, long millis) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The looper is advanced by the hold time between the down and up events, and the up event
		// carries that time too, so timed long-press or repeat handling sees the whole hold.
		ImeHost.idleFor(millis);
		view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void emojiKeyOpensTheEmojiAndCommitsThePickedOne() {
		PopupWindow popup = tapIcon(R.id.iv_viewCandidateViewContainer_emoji);
		View content = popup.getContentView();
		VerticalIconListMultiColumnScrollView grid = ImeHost.find(content, VerticalIconListMultiColumnScrollView.class).get(0);
		// 61 items means positions 0 to 60, which the last-page check below relies on.
		assertEquals(61, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertNotNull(((ImageView) grid.getChildAt(i)).getDrawable());
		}
		// Three clicks at positions 0, 1 and 2 append three emoji to the editor in that order.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("\ud83d\ude0a\ud83d\ude0f\ud83d\ude1a", host.text());

		View next = content.findViewById(R.id.imgBtn_popupWindowEmoji_moveToNextPage);
		View previous = content.findViewById(R.id.imgBtn_popupWindowEmoji_moveToPrePage);
		assertTrue(next.isEnabled());
		// On the first page only the next button is enabled.
		assertFalse(previous.isEnabled());
		next.performClick();
		ImeHost.idle();
		assertTrue(grid.getFirstVisiblePosition() > 0);
		assertTrue(previous.isEnabled());
		// Nine more clicks, ten in all, are enough to reach the last page, where position 60 is
		// visible and next is disabled.
		for (int i = 0; i < 9; i++) {
			next.performClick();
		}
		ImeHost.idle();
		assertFalse(next.isEnabled());
		assertEquals(60, grid.getLastVisiblePosition());

		// A 450 ms hold on delete removes the last two emoji as whole characters, leaving the
		// first.
		hold(content.findViewById(R.id.imgBtn_popupWindowEmoji_del), 450);
		assertEquals("\ud83d\ude0a", host.text());
		content.findViewById(R.id.imgBtn_popupWindowEmoji_close).performClick();
		assertFalse(popup.isShowing());
	}

	/** Items 1 to 3 and 5 have tests of their own. */
	@Test
	public void quickSettingsItemsDoTheirJobs() {
		PopupWindow settings = tapIcon(R.id.iv_viewCandidateViewContainer_setting);
		// The settings icon opens a SettingPopupWindow whose grid shows all eight items.
		assertTrue(settings instanceof SettingPopupWindow);
		GridView grid = settings.getContentView().findViewById(R.id.gridView);
		assertEquals(8, grid.getChildCount());
		// Item 0 turns complex font on, and the same adapter item's icon changes to the
		// complex-font icon.
		tapSetting(settings, 0);
		assertTrue(SettingActivity.isComplexFont(host.service));
		assertEquals(R.drawable.icon_complex_font, ((GridViewItemInfo) grid.getAdapter().getItem(0)).getIconResId());
		settings.dismiss();
		// Items 4, 6 and 7 each start a screen; the two arrays pair each item with its expected
		// activity by index.
		int[] items = { 4, 6, 7 };
		Class<?>[] screens = { SkinHomeActivity.class, SuggestActivity.class, SettingActivity.class };
		for (int i = 0; i < 3; i++) {
			// Input is restarted before each round, so every tap starts from a newly opened
			// settings popup.
			host.startInput();
			tapSetting(items[i]);
			// getNextStartedActivity consumes the recorded intent, so each round reads only the
			// activity its own tap started.
			assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		host.startInput();
		// Complex font is still on from item 0, so these three key taps must offer the complex
		// character among the candidates.
		host.tap(-7);
		host.tap(-11);
		host.tap(-9);
		assertTrue(host.candidates().contains("國"));
	}

	@Test
	public void nightModeMasksThePanelsAtOnce() {
		PopupWindow settings = tapIcon(R.id.iv_viewCandidateViewContainer_setting);
		// Item 5 toggles night mode; this first tap turns it on and changes that item's icon.
		tapSetting(settings, 5);
		assertTrue(SettingActivity.isNightMode(host.service));
		assertEquals(R.drawable.icon_night_model, ((GridViewItemInfo) ((GridView) settings.getContentView().findViewById(R.id.gridView)).getAdapter().getItem(5)).getIconResId());
		View input = host.inputView();
		// The mask is shown at once on the open settings popup, the candidate bar and the
		// keyboard.
		assertEquals(View.VISIBLE, visibility(settings.getContentView(), R.id.symbol_nightView));
		assertEquals(View.VISIBLE, visibility(input, R.id.candidate_nightView));
		assertEquals(View.VISIBLE, visibility(input, R.id.skb_nightView));
		// A popup opened after the switch, here the emoji panel, is masked too.
		assertEquals(View.VISIBLE, visibility(tapIcon(R.id.iv_viewCandidateViewContainer_emoji).getContentView(), R.id.symbol_nightView));
		// A second tap on item 5, in a newly opened settings popup, turns night mode off and sets
		// the masks to GONE.
		tapSetting(5);
		assertFalse(SettingActivity.isNightMode(host.service));
		assertEquals(View.GONE, visibility(input, R.id.candidate_nightView));
		assertEquals(View.GONE, visibility(input, R.id.skb_nightView));
	}

	/** Taps a seek bar at a fraction of its track, as a finger does. */
	private static void drag(SeekBar bar, float fraction) {
		// The x is taken inside the padded track; with 10 px padding on each side, width 220 and
		// fraction 0.8, x = 10 + 0.8 × 200 = 170.
		int x = (int) (bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
		// Down and up at the same point at mid-height, with no move between, set the progress
		// where the finger lands.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
	}

	/** Touches the panel's view where it is laid out, at its centre, as a finger does. */
	private static void touch(View panel, int id) {
		View view = panel.findViewById(id);
		int[] at = new int[2], origin = new int[2];
		view.getLocationInWindow(at);
		panel.getLocationInWindow(origin);
		// The difference of the two window locations plus half the view's size gives its centre in
		// the panel's coordinates; a view at (130, 420) in a panel at (0, 400), 80 by 40 in size,
		// gives x = 170 and y = 40.
		int x = at[0] - origin[0] + view.getWidth() / 2, y = at[1] - origin[1] + view.getHeight() / 2;
		// The events go to the panel, not the button, so they pass through the panel's own touch
		// dispatch as a real touch would.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs what the up event posted, such as closing the panel.
		ImeHost.idle();
	}

	@Test
	public void keyToneSwitchesSoundAndVibrationAsTheSettingsScreenShows() {
		// Item 3 opens the key tone panel.
		View tone = tapSetting(3).getContentView();
		CheckBox sound = tone.findViewById(R.id.cb_popupWindowKeyTone_keySound);
		CheckBox vibrate = tone.findViewById(R.id.cb_popupWindowKeyTone_vibrate);
		SeekBar volume = tone.findViewById(R.id.sb_popupWindowKeyTone_keySoundVolume);
		SeekBar time = tone.findViewById(R.id.sb_popupWindowKeyTone_vibrateTime);
		// On a fresh install sound is on, vibration off, volume 20 and vibration time 40.
		assertTrue(sound.isChecked() && !vibrate.isChecked());
		assertEquals(20, volume.getProgress());
		assertEquals(40, time.getProgress());
		sound.performClick();
		vibrate.performClick();
		// Turning sound off disables its volume bar.
		assertFalse(volume.isEnabled());
		drag(time, 0.8f);
		int millis = time.getProgress();
		// Only a lower bound is checked, since the exact progress depends on the bar's maximum and
		// padding.
		assertTrue(millis > 70);
		// Confirm closes the panel, and the switches and time are then read back through
		// SettingActivity.
		touch(tone, R.id.btn_popupWindowKeyTone_confirm);
		assertFalse(latest().isShowing());
		assertFalse(SettingActivity.isKeySoundSwitch(host.service));
		assertEquals(millis, SettingActivity.getKeyVibrateTime(host.service));

		host.tap(-7);
		// A key tap now vibrates for exactly the saved time.
		assertEquals(millis, shadowOf((Vibrator) host.service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The settings screen, built after the change, must show the same values: vibration
		// checked at the new time, sound unchecked at volume 20.
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int key : new int[] { R.string.preference_key_keyvibrate, R.string.preference_key_keysound }) {
			// getView with a null convert view inflates the preference's row, so its checkbox and
			// seek bar can be read.
			View row = screen.findPreference(screen.getString(key)).getView(null, screen.getListView());
			assertEquals(key == R.string.preference_key_keyvibrate, ((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked());
			assertEquals(key == R.string.preference_key_keyvibrate ? millis : 20, ((SeekBar) row.findViewById(android.R.id.progress)).getProgress());
		}

		tone = tapSetting(3).getContentView();
		// Reopening the panel loads the saved vibration time.
		assertEquals(millis, ((SeekBar) tone.findViewById(R.id.sb_popupWindowKeyTone_vibrateTime)).getProgress());
		// Reset writes the defaults straight to the settings, with no confirm, as the reads below
		// show.
		touch(tone, R.id.btn_popupWindowKeyTone_reset);
		assertTrue(SettingActivity.isKeySoundSwitch(host.service));
		assertFalse(SettingActivity.isKeyVibrateSwitch(host.service));
		assertEquals(40, SettingActivity.getKeyVibrateTime(host.service));
		assertEquals(20, SettingActivity.getKeySoundVolume(host.service));
	}

	/** Draws the adjust view, so its parts are placed, then presses at y and moves by dy. */
	private static void press(AdjustTopView top, int x, int y, int dy) {
		// Drawing first places the parts that the touch handler hit-tests.
		draw(top);
		top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A negative dy moves the finger up and a positive one down; the events are 10 ms apart.
		top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		ImeHost.idleFor(20);
	}

	private static void draw(View view) {
		// The bitmap has the view's own size, so the view must already be laid out; createBitmap
		// rejects a zero width or height.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Taps a button of the adjust view where it is drawn. */
	private static void tapButton(AdjustTopView top, String name) {
		draw(top);
		// Reads the button's private Rect field by name, such as "restoreBtnRect", after drawing
		// has set it.
		Rect button = ReflectionHelpers.getField(top, name);
		// A press with dy 0 is a tap at the button's centre.
		press(top, button.centerX(), button.centerY(), 0);
	}

	@Test
	public void keyboardHeightIsAdjustedWithinItsLimitsAndKeptForTheNextStart() throws Exception {
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(host.service);
		// The height before any change, which restore must return to.
		int height = host.inputView().getHeight();
		PopupWindow adjust = tapSetting(2);
		AdjustTopView top = adjust.getContentView().findViewById(R.id.adjustTopView);
		// Pressing at top.getHeight() - height and moving 40 up makes the keyboard 40 taller,
		// within 1 px.
		press(top, 10, top.getHeight() - height, -40);
		assertEquals(height + 40, host.inputView().getHeight(), 1);
		// The next press starts 40 higher, where the edge now is, and a 1000 px drag up is held at
		// getMaxHeight.
		press(top, 10, top.getHeight() - height - 40, -1000);
		assertEquals(metrics.getMaxHeight(), host.inputView().getHeight(), 1);
		tapButton(top, "restoreBtnRect");
		assertEquals(height, host.inputView().getHeight());
		// A 1000 px drag down is held at getMinHeight.
		press(top, 10, top.getHeight() - height, 1000);
		assertEquals(metrics.getMinHeight(), host.inputView().getHeight(), 1);
		// Finish closes the adjust panel.
		tapButton(top, "finishBtnRect");
		assertFalse(adjust.isShowing());

		// After a new reset and a new host, the keyboard still has the minimum height that was
		// set.
		TestEnv.reset();
		host = ImeHost.start(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(metrics.getMinHeight(), host.inputView().getHeight(), 1);
	}

	/** Connects the device to a network of the given type, or with -1 to none. */
	private static void connect(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type sets no active network, so the device is offline; any other type gives a
		// connected network of that type.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void type(String letters) {
		for (char letter : letters.toCharArray()) {
			// Each letter is tapped by its key label.
			host.tap(String.valueOf(letter));
		}
	}

	@Test
	public void cloudWordsShowCommitAndAreLearned() {
		// Wi-Fi is connected before input starts.
		connect(ConnectivityManager.TYPE_WIFI);
		host.startInput();
		for (int key : new int[] { -12, -11, -9, -10, -7, -11, -10, -11, -6, -5 }) {
			host.tap(key);
		}
		// The cloud reply comes later, so the test waits until the cloud word is the first
		// candidate.
		assertTrue(await(() -> host.candidates().indexOf("云输入法") == 0));
		// The latest query must have the ampersand-separated form that the pattern checks.
		String query = server.cloudQueries.get(server.cloudQueries.size() - 1);
		assertTrue(query, query.matches("nkey001 \\w+:9867487832&0&1\\.1\\.2&[^&]*&0&[^&]*&203"));
		assertFalse(server.plainCalls.contains("203.0.113.1/getcode/code"));
		// Committing the cloud word lets the offline check at the end see it learned.
		host.tapCandidate("云输入法");
		assertEquals("云输入法", host.text());

		// On the 26-key keyboard the query starts with allkey001 instead.
		SettingActivity.savePinyinVerticalMode(host.service, "26");
		host.startInput();
		type("huanyingguanglin");
		assertTrue(await(() -> host.candidates().indexOf("欢迎光临") == 0));
		assertTrue(server.cloudQueries.get(server.cloudQueries.size() - 1).startsWith("allkey001 "));
		host.tapCandidate("欢迎光临");

		connect(-1);
		host.startInput();
		type("yunshurufa");
		// Offline, and with no waiting, the learned word is already first, so it comes from local
		// data.
		assertEquals("云输入法", host.candidates().get(0));
	}

	@Test
	public void cloudInputAsksOnlyOnTheNetworksItIsOnFor() {
		connect(ConnectivityManager.TYPE_MOBILE);
		// The 3G/4G image of the net-setting screen is clicked; the assertions below show no query
		// is sent while on the mobile network.
		Robolectric.buildActivity(ClouldImeNetSettingActivity.class).setup().get().findViewById(R.id.cloud3G4GImage).performClick();
		SettingActivity.savePinyinVerticalMode(host.service, "26");
		host.startInput();
		type("huanying");
		// Wi-Fi comes mid-word, so every recorded query must already include the first letter
		// typed after the switch.
		connect(ConnectivityManager.TYPE_WIFI);
		type("guanglin");
		assertTrue(await(() -> host.candidates().indexOf("欢迎光临") == 0));
		for (String query : server.cloudQueries) {
			assertTrue(query, query.contains(":huan'ying'g"));
		}
	}

	/** Whether a reply to the named cloud query has been broadcast. */
	private static boolean replied(String query) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			HttpResult result = intent.getParcelableExtra(HttpResult.KEY);
			// Broadcasts without an HttpResult extra are skipped; a match needs a successful
			// result whose URL contains the query name.
			if (result != null && result.state == HttpResult.SUCCESS && result.url.contains(query)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void cloudRepliesWithSpellingsButNoWordsKeepTheLocalCandidates() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		// Port 0 lets the system choose a free port.
		HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cloud.createContext("/", exchange -> {
			// The reply carries spellings but an empty list of words.
			byte[] body = "{\"status\":\"1\",\"pinyin\":[\"yun|shu|ru|fa\"],\"chinese\":[]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cloud.start();
		// The server's port is set as http.proxyPort, so requests that use the system proxy
		// settings reach this handler.
		System.setProperty("http.proxyPort", String.valueOf(cloud.getAddress().getPort()));
		try {
			host.startInput();
			for (int key : new int[] { -12, -11, -9, -10, -7 }) {
				host.tap(key);
			}
			List<String> local = host.candidates();
			// Once the reply has been broadcast, the candidates must be those shown before it.
			assertTrue(await(() -> replied("nkey001")));
			assertEquals(local, host.candidates());
			SettingActivity.savePinyinVerticalMode(host.service, "26");
			host.startInput();
			type("yunshu");
			local = host.candidates();
			assertTrue(await(() -> replied("allkey001")));
			assertEquals(local, host.candidates());
		} finally {
			// Stops the server without waiting for open exchanges.
			cloud.stop(0);
		}
	}

	/** Taps the view of root that shows the given text. */
	private static void tapText(View root, String text) {
		for (TextView view : ImeHost.find(root, TextView.class)) {
			// The first TextView with exactly this text, in ImeHost.find's order, is clicked; no
			// match fails the test.
			if (text.equals(view.getText().toString())) {
				view.performClick();
				ImeHost.idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void textOperationsAndTheSymbolPickerEditTheText() {
		host.editor.setText("abc");
		PopupWindow operations = tapIcon(R.id.iv_viewCandidateViewContainer_textOperate);
		View menu = operations.getContentView();
		assertNotNull(ImeHost.find(menu, ImageView.class).get(0).getDrawable());
		String[] names = host.service.getResources().getStringArray(R.array.textOperate_items);
		tapText(menu, names[0]);
		// The first operation selects all three characters.
		assertEquals(3, host.editor.getSelectionEnd() - host.editor.getSelectionStart());
		tapText(menu, names[1]);
		tapText(menu, names[5]);
		// Items 1, 5 and 3 in that order leave the text doubled.
		tapText(menu, names[3]);
		assertEquals("abcabc", host.text());
		// The menu stays open after its operations.
		assertTrue(operations.isShowing());
		operations.dismiss();

		// Key -1 opens the symbol picker.
		host.tap(-1);
		ImeHost.idleFor(10);
		PopupWindow picker = latest();
		GridView symbols = ImeHost.find(picker.getContentView(), GridView.class).get(0);
		// Position 1 of the first set and position 0 after switching to the 英文 tab append the two
		// symbols the assert expects.
		symbols.performItemClick(symbols.getChildAt(1), 1, 1);
		tapText(picker.getContentView(), "英文");
		symbols.performItemClick(symbols.getChildAt(0), 0, 0);
		assertEquals("abcabc。,", host.text());
		// Delete removes the last symbol; close dismisses the picker.
		tapText(picker.getContentView(), host.service.getString(R.string.delete));
		assertEquals("abcabc。", host.text());
		tapText(picker.getContentView(), host.service.getString(R.string.close));
		assertFalse(picker.isShowing());
	}

	@Test
	public void candidateTextSizeResizesTheCandidates() {
		PopupWindow sizes = tapSetting(1);
		drag((SeekBar) sizes.getContentView().findViewById(R.id.sb_candidateTextSize), 1);
		// A drag to the end of the bar gives 1.5 times the default candidate text size, within 1.
		float size = 1.5f * host.service.getResources().getDimension(R.dimen.scrollCandidate_textSize);
		assertEquals(size, SettingActivity.getCandidateTextSize(host.service, 0), 1);
		tapText(sizes.getContentView(), host.service.getString(R.string.confirm));
		assertFalse(sizes.isShowing());
		// A key tap brings up candidates, whose first TextView must use the new size.
		host.tap(-9);
		TextView candidate = ImeHost.find(ImeHost.find(host.inputView(), ScrollCandidateView.class).get(0), TextView.class).get(0);
		assertEquals(size, candidate.getTextSize(), 1);
	}

	@Test
	public void pressedKeysShowTheirBalloonAndTypingItsSpelling() {
		SettingActivity.savePinyinVerticalMode(host.service, "26");
		host.startInput();
		SoftKeyboardView keyboard = ImeHost.find(host.inputView(), SoftKeyboardView.class).get(0);
		SoftKey key = (SoftKey) keyboard.getSoftKeyboard().getRow(0).keys.get(0);
		// The touch lands 5 px inside the top-left corner of the first key of row 0.
		keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, key.left + 5, key.top + 5, 0));
		ImeHost.idle();
		PopupWindow balloon = latest();
		assertTrue(balloon instanceof KeyBalloon && balloon.isShowing());
		// The balloon shows that key's letter, q.
		assertEquals("q", ((TextView) balloon.getContentView()).getText().toString());
		keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, key.left + 5, key.top + 5, 0));
		// Half a second after release the balloon is hidden.
		ImeHost.idleFor(500);
		assertFalse(balloon.isShowing());
		type("n");
		PopupWindow chars = ImeHost.find(host.inputView(), CandidateViewContainer.class).get(0).getInputCharsPopupWindow();
		assertTrue(chars.isShowing());
		ComposingTextView spelling = ImeHost.find(chars.getContentView(), ComposingTextView.class).get(0);
		// After q, typing n composes the spelling q'n, read from the composing view's private
		// suffixText field.
		assertEquals("q'n", ReflectionHelpers.getField(spelling, "suffixText"));
	}
}
