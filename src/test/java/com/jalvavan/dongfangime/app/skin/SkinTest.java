/*
 * Drives the app's skin screens end to end under Robolectric against a stub skin server, then
 * checks the result on the keyboard itself. Each test starts from a reset install with the server
 * running and an input method bound to a text editor, and a fake media provider answers the
 * gallery and camera lookups. Screens are opened the way a user reaches them, from the main
 * screen's skin tab or the keyboard's quick settings. Each new activity is built from the intent
 * the previous one started. Drawn records what the keyboard paints, so a skin shows up as key
 * image sizes, label colours, image alpha and background colour.
 */
package com.jalvavan.dongfangime.app.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.MainActivity;
import com.jalvavan.dongfangime.app.db.DownloadSkinDao;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.ime.ImeHost;
import com.jalvavan.dongfangime.ime.view.InputViewContainer;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.StubServer;

/**
 * Skins from the skin screens to the keys: the store and its more-skins list, the skin home, and a
 * custom skin made from a photo. The keyboard, which the system keeps bound while the app runs, is
 * checked as it draws its keys on a new editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	/** Label and background colours of skin 101 (天蓝) of the server's data/skins.txt. */
	static final int BLUE_LABEL = 0xFF102040, BLUE_BACKGROUND = 0xFFDDE6F8;
	/**
	 * Stopped and restarted in the retry test; the field is reassigned there so that stopServer
	 * stops the instance that is running at the end.
	 */
	private StubServer server;
	/**
	 * Bound before each test, so every keys() call redraws a keyboard that already exists.
	 */
	private ImeHost ime;
	private Application app;

	@Before
	public void freshInstall() throws Exception {
		// The reset runs first so that the server, the app and the input method all start on a
		// fresh install rather than on state left by another test.
		TestEnv.reset();
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ime = ImeHost.start(InputType.TYPE_CLASS_TEXT, 0);
		// Registered under the media store authority so that the app's lookups of picked images
		// and camera files reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The system's media provider, as far as the app and the platform ask it: a picked image's
	 * "_data" is the file that its URI names (content://media/<path>); a scanned file keeps its URI.
	 */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call answers with a file URI built from its argument, whatever the method
			// name, so a scan request gets back the path it passed in.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// A picked document (content://media/document/<id>) is no file: it has no "_data".
			boolean document = uri.getPath().startsWith("/document/");
			MatrixCursor cursor = new MatrixCursor(document ? new String[] { "_id" } : columns);
			// The 7 matches the id in the document URI that the gallery test passes.
			cursor.addRow(new Object[] { document ? 7 : uri.getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports itself as a JPEG, so any type check on a picked image passes.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/**
	 * What the keyboard draws: the size and alpha of each image (a skin's key images are 8x8, the
	 * built-in ones 16x16), the colour of each label, and the colour behind the keys.
	 */
	static class Drawn extends Canvas {
		/**
		 * Sizes are kept as "WxH" strings in a set, so it tells which kinds of image were drawn
		 * but not how many times.
		 */
		final HashSet<String> images = new HashSet<String>();
		/**
		 * alphas holds the paint alpha of each image draw, with 255 when there is no paint; labels
		 * holds the paint colour of each text draw.
		 */
		final HashSet<Integer> alphas = new HashSet<Integer>(), labels = new HashSet<Integer>();
		/**
		 * Filled in by keys() from the key container's background, not by any draw call.
		 */
		int background;

		Drawn() {
			// A 1x1 bitmap is enough because no pixels are ever read back; the overridden calls
			// only record.
			super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			// Rectangle draws are folded into the point draw, so the size recorded is the bitmap's
			// own and not the destination's: an 8x8 image stretched over a key still counts as
			// "8x8".
			drawBitmap(bitmap, 0f, 0f, paint);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			images.add(bitmap.getWidth() + "x" + bitmap.getHeight());
			alphas.add(paint == null ? 255 : paint.getAlpha());
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only the paint colour is kept; the text and its position are ignored.
			labels.add(paint.getColor());
		}
	}

	/** The keys as the input method draws them when it starts on an editor. */
	private Drawn keys() {
		// Starting input again makes the service rebuild its keyboard, so a skin applied since the
		// last call shows up.
		ime.startInput();
		Drawn canvas = new Drawn();
		InputViewContainer view = ime.inputView();
		// Only keyboards that are shown and have a keyboard loaded are drawn, so hidden pages add
		// no images or colours.
		for (SoftKeyboardView keyboard : ImeHost.find(view, SoftKeyboardView.class)) {
			if (keyboard.isShown() && keyboard.getSoftKeyboard() != null) {
				keyboard.draw(canvas);
			}
		}
		Drawable background = view.getSkbContainer().getBackground();
		// Any background other than a plain colour, such as a photo bitmap, is recorded as 0.
		canvas.background = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
		return canvas;
	}

	/** Opens the entry of the main screen's skin tab. */
	private <T extends Activity> ActivityController<T> fromSkinTab(int entry, Class<T> type) {
		// A fresh main screen is built on every call, and its skin tab entry is found by the
		// entry's string and clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		text(main.getWindow().getDecorView(), app.getString(entry)).performClick();
		// The target is built from the intent the main screen started, so any extras it set reach
		// the new activity; the intent's class is not checked against type.
		return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The shown view under root with this text. */
	static TextView text(View root, String text) {
		for (TextView view : ImeHost.find(root, TextView.class)) {
			// The first shown match in depth-first order wins; views that are hidden or gone are
			// skipped.
			if (view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
		}
		// Failing as an assertion puts the missing text in the test report.
		throw new AssertionError("no " + text);
	}

	/** The rows of an online list: its items without the list's header and footer. */
	static int rows(ListView list) {
		// Assumes exactly one header and one footer, so a list holding only those counts 0 rows.
		return list.getAdapter().getCount() - 2;
	}

	/** Scrolls a list down to the shown view with this text. */
	static TextView scrollTo(ListView list, String text) {
		// The loop runs once per adapter item, so at most that many scroll steps are tried before
		// giving up.
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			for (TextView view : ImeHost.find(list, TextView.class)) {
				if (view.isShown() && text.equals(view.getText().toString())) {
					return view;
				}
			}
			// Each pass moves the selection one row further and lets 50 ms pass, so the list lays
			// out its new rows before they are searched.
			list.setSelection(row + 1);
			ImeHost.idleFor(50);
		}
		throw new AssertionError("no " + text);
	}

	/** Taps a skin of an online list, then "enable" in the dialog that offers it. */
	static void pick(ListView list, String name) throws InterruptedException {
		// Waits for the list's first rows to arrive from the server before searching.
		TestEnv.waitFor(() -> rows(list) > 0);
		((View) scrollTo(list, name).getParent()).performClick();
		// The row tap opens a dialog for the skin, and its enable button is what starts the
		// download or apply.
		ShadowDialog.getLatestDialog().findViewById(R.id.enabled_skin_btn).performClick();
	}

	/** Confirms the alert dialog shown last. */
	static void confirm() {
		// Only the positive button is pressed, and idling afterwards lets the work it posts to the
		// main looper finish before the caller checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ImeHost.idle();
	}

	/** Opens the skin home from the keyboard's quick settings, by their "skin switch" item. */
	private ActivityController<SkinHomeActivity> fromKeyboard() {
		// The candidate bar's settings icon opens a popup window, and 10 ms of clock let it appear
		// before it is looked up.
		ime.inputView().findViewById(R.id.iv_viewCandidateViewContainer_setting).performClick();
		ImeHost.idleFor(10);
		GridView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
		// Depends on the popup grid's order: the child at position 4 is the one clicked.
		items.getChildAt(4).performClick();
		// The start is recorded on the application, not on an activity, because it comes from the
		// input method's context.
		return Robolectric.buildActivity(SkinHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	/** The position of the skin home's tile marked as the one in use, or -1. */
	static int inUse(GridView grid) {
		// Lets the grid lay out and refresh its marks before they are read.
		ImeHost.idleFor(50);
		int found = -1;
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView mark = grid.getChildAt(i).findViewById(R.id.tv_skin_mark);
			if (mark.isShown() && mark.getText().toString().equals(grid.getContext().getString(R.string.skin_in_use))) {
				// A second marked tile turns the result into -2, so a test expecting one position
				// fails when two tiles claim to be in use. Example: marks on tiles 0 and 2 give 0,
				// then -2.
				found = found < 0 ? i : -2;
			}
		}
		return found;
	}

	/** Taps a tile of the skin home, then its "use" button. */
	static void use(SkinHomeActivity home, int position) {
		GridView grid = home.findViewById(R.id.skin_grid_addSkin);
		// The item click selects the tile, with the position also given as its id; the use button
		// then applies the selected tile.
		grid.performItemClick(grid.getChildAt(position), position, position);
		home.findViewById(R.id.skin_use).performClick();
	}

	/** Saves a photo as the camera does. */
	static void photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		// Writes a black 300x200 JPEG with Java's ImageIO, because the file must exist on disk
		// before the camera result is delivered.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Drags a seek bar's thumb to a share of its track, as a finger does. */
	static void slide(SeekBar bar, float share) {
		ImeHost.idleFor(50);
		// x is the left padding plus the share of the track between the paddings. Example: width
		// 500, paddings 20 and 20, share 0.5 give 20 + 230 = 250.
		int x = bar.getPaddingLeft() + (int) ((bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share);
		// Down, move and up are each one pixel further right (x, x+1, x+2), each with its own
		// timestamp, at the bar's vertical middle.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			long time = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], x + i, bar.getHeight() / 2f, 0));
		}
	}

	/** The screen that this one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails as soon as the last started screen is of another class, before any activity is
		// built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Downloads a skin of the store's first page, which then is the current one. */
	private SkinStoreActivity download(String name, String id) throws InterruptedException {
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		pick(store.findViewById(R.id.download_skin_XListView), name);
		// Waiting for both the server's count and the success dialog keeps later checks from
		// racing the download and its unpacking.
		TestEnv.waitFor(() -> server.skinDownloads.containsKey(id) && ShadowDialog.getLatestDialog() instanceof SkinSucceedDialog);
		return store;
	}

	/**
	 * The same keys() call is compared before and after the download, so any change comes from the
	 * skin.
	 */
	@Test
	public void aStoreSkinIsDownloadedAppliedCountedAndDrawnOnTheKeys() throws Exception {
		// On a fresh install the keys use built-in images only, so no 8x8 image is drawn.
		assertFalse(keys().images.contains("8x8"));
		SkinStoreActivity store = download("天蓝", "101");
		// Exactly one request for the archive was served.
		assertEquals(1, (int) server.skinDownloads.get("101"));
		View row = (View) text(store.findViewById(R.id.download_skin_XListView), "天蓝").getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.left_use).getVisibility());

		Drawn keys = keys();
		assertTrue(keys.images.contains("8x8"));
		// Every label is drawn in the skin's label colour, with no colour of the default skin
		// left.
		assertEquals(Collections.singleton(BLUE_LABEL), keys.labels);
		assertEquals(BLUE_BACKGROUND, keys.background);
	}

	@Test
	public void moreSkinsPageOnRefreshAndDownload() throws Exception {
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		ListView groups = store.findViewById(R.id.download_skin_XListView);
		// The store's first page has three group rows, and the more-skins link is among them.
		TestEnv.waitFor(() -> rows(groups) == 3);
		text(groups, app.getString(R.string.skin_more)).performClick();
		MoreSkinActivity more = next(store, MoreSkinActivity.class);
		ListView list = more.findViewById(R.id.more_skin_XListView);
		// The more-skins list loads five rows on its first page and one more after its load-more
		// footer is tapped.
		TestEnv.waitFor(() -> rows(list) == 5);
		assertEquals("清新", ((TextView) more.findViewById(R.id.skin_type_titleTV)).getText().toString());
		scrollTo(list, app.getString(R.string.widget_load_more)).performClick();
		TestEnv.waitFor(() -> rows(list) == 6);

		// Pulled down at its top, the list starts again from its first page.
		list.setSelection(0);
		ImeHost.idleFor(50);
		// One timestamp serves all four events: a 300 px pull downward from y 100 to 400 at x 100.
		long time = SystemClock.uptimeMillis();
		for (int y = 100; y <= 400; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, y == 100 ? MotionEvent.ACTION_DOWN
					: y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		TestEnv.waitFor(() -> rows(list) == 5);

		pick(list, "紫罗兰");
		// The server counts the 紫罗兰 download under id 106, and the keys then draw one single label
		// colour.
		TestEnv.waitFor(() -> server.skinDownloads.containsKey("106") && ShadowDialog.getLatestDialog() instanceof SkinSucceedDialog);
		assertEquals(Collections.singleton(0xFF200830), keys().labels);
	}

	@Test
	public void aGroupOfOneSkinTakesARowOfItsOwn() throws Exception {
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		ListView list = store.findViewById(R.id.download_skin_XListView);
		TestEnv.waitFor(() -> rows(list) == 3);
		// The name's view sits three levels below the group row, and the row's right half is
		// hidden because the group holds one skin.
		View row = (View) scrollTo(list, "墨黑").getParent().getParent().getParent();
		assertFalse(row.findViewById(R.id.ll_right_Layout).isShown());
		// The next group keeps its title and its two skins.
		row = (View) scrollTo(list, "经典").getParent().getParent();
		// The row two levels above the 经典 title holds that group's skins on both its left and
		// right sides.
		assertEquals("银", ((TextView) row.findViewById(R.id.left_skin_name)).getText().toString());
		assertEquals("红", ((TextView) row.findViewById(R.id.right_skin_name)).getText().toString());
	}

	@Test
	public void anArchiveThatDoesNotUnpackIsReportedNotApplied() throws Exception {
		// A download cut short leaves part of the archive, which the store and its more-skins list
		// then apply at once.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("skin.xml"));
			out.write(new byte[4096]);
		}
		// Placed where the store keeps skin 101's archive, so the app finds a file already there.
		File leftover = new File(Environment.getExternalStorageDirectory(), "DongFang/skin/downloadSkin/101.zip");
		leftover.getParentFile().mkdirs();
		// Keeping only the first 40 bytes leaves an archive that cannot be read to its end.
		Files.write(leftover.toPath(), Arrays.copyOf(zip.toByteArray(), 40));

		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		ListView groups = store.findViewById(R.id.download_skin_XListView);
		pick(groups, "天蓝");
		// The failure is reported by a toast, and the success dialog never appears.
		assertEquals(app.getString(R.string.downloadFail), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SkinSucceedDialog);

		// Cleared so that the second toast check cannot pass on the first screen's toast.
		ShadowToast.reset();
		text(groups, app.getString(R.string.skin_more)).performClick();
		MoreSkinActivity more = next(store, MoreSkinActivity.class);
		pick(more.findViewById(R.id.more_skin_XListView), "天蓝");
		assertEquals(app.getString(R.string.downloadFail), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SkinSucceedDialog);
	}

	@Test
	public void storeRetriesItsListWhenTheServerComesBack() throws Exception {
		// Stopped before the store opens, so its first list request fails and the store shows its
		// retry text.
		server.stop();
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		TextView retry = store.findViewById(R.id.pointRefresh_lexicon_refresh);
		TestEnv.waitFor(() -> retry.isShown() && retry.getText().toString().equals(app.getString(R.string.widget_tap_retry)));
		// A new server; the field now holds it, so stopServer stops this one.
		server = StubServer.start();
		retry.performClick();
		ListView list = store.findViewById(R.id.download_skin_XListView);
		// All three must hold: rows loaded, list shown and retry hidden, so the error view has
		// been swapped out.
		TestEnv.waitFor(() -> rows(list) == 3 && list.isShown() && !retry.isShown());
	}

	@Test
	public void theSkinHomeListsAppliesDeletesAndResets() throws Exception {
		download("天蓝", "101");
		SkinHomeActivity home = fromKeyboard().get();
		GridView grid = home.findViewById(R.id.skin_grid_addSkin);
		// Three tiles: the default skin at 0, the photo tile at 1 and the downloaded skin at 2,
		// which is in use right after the download.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(2, inUse(grid));

		use(home, 0);
		assertEquals(0, inUse(grid));
		// Taking tile 0 brings back the built-in key images.
		assertFalse(keys().images.contains("8x8"));
		use(home, 2);
		assertEquals(2, inUse(grid));
		assertEquals(Collections.singleton(BLUE_LABEL), keys().labels);

		// Deleting the skin in use goes back to the default one.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
		confirm();
		// Only the two built-in tiles remain.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(0, inUse(grid));
		assertFalse(keys().images.contains("8x8"));
	}

	@Test
	public void aDownloadWhosePackageIsGoneLeavesTheSkinHome() throws Exception {
		download("天蓝", "101");
		// Tile 0 is taken first, so the skin about to lose its package is not the one in use.
		use(fromSkinTab(R.string.tab_skin_home, SkinHomeActivity.class).get(), 0);
		new File(Environment.getExternalStorageDirectory(), "DongFang/skin/downloadSkin/101.zip").delete();
		SkinHomeActivity home = fromSkinTab(R.string.tab_skin_home, SkinHomeActivity.class).get();
		// Reopening the home finds the package gone and drops the skin from both the grid and the
		// download table.
		assertEquals(2, ((GridView) home.findViewById(R.id.skin_grid_addSkin)).getAdapter().getCount());
		assertTrue(new DownloadSkinDao(app).findAll().isEmpty());
	}

	@Test
	public void theSkinHomeTakesAPhotoFromTheGallery() throws Exception {
		SkinHomeActivity home = fromSkinTab(R.string.tab_skin_home, SkinHomeActivity.class).get();
		GridView grid = home.findViewById(R.id.skin_grid_addSkin);
		// Tile 1 opens a dialog of photo sources, and its item 1 starts a content picker.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, null);
		// A result with no data is reported by a toast.
		assertEquals(app.getString(R.string.skin_res_fail), ShadowToast.getTextOfLatestToast());
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/sdcard/DCIM/a.jpg")));
		// The path after the media authority is what Media answers as the file, so the next screen
		// gets "/sdcard/DCIM/a.jpg" as its image path.
		assertEquals("/sdcard/DCIM/a.jpg", shadowOf(home).getNextStartedActivity().getStringExtra("image_path"));
		shadowOf(home).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		// A cancelled pick starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		// A picked document without a file path is reported, here and on the screen that the
		// store's local tab opens.
		Uri document = Uri.parse("content://media/document/7");
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(document));
		// Media gives a document only an "_id" column, so there is no path and no screen is
		// started.
		assertNull(shadowOf(home).getNextStartedActivity());
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		((TabHost) store.findViewById(R.id.tabHostheader)).setCurrentTab(0);
		SkinResActivity res = next(store, SkinResActivity.class);
		res.findViewById(R.id.skin_select_photo).performClick();
		// Cleared before the result, so the toast checked is this screen's own.
		ShadowToast.reset();
		shadowOf(res).receiveResult(shadowOf(res).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(app.getString(R.string.skin_res_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(res).getNextStartedActivity());
	}

	@Test
	public void aCustomSkinIsMadeFromAPhotoAndApplied() throws Exception {
		// Recorded before any skin exists, so the end of the test can compare against a fresh
		// install.
		Drawn fresh = keys();
		// With no custom skin yet, the store's local tab opens the screen that takes a photo.
		SkinStoreActivity store = fromSkinTab(R.string.tab_skin_store, SkinStoreActivity.class).get();
		((TabHost) store.findViewById(R.id.tabHostheader)).setCurrentTab(0);
		SkinResActivity res = next(store, SkinResActivity.class);
		res.findViewById(R.id.skin_camera).performClick();
		Intent camera = shadowOf(res).getNextStartedActivity();
		// The camera intent's "output" extra names where the photo goes, and the file is written
		// there before the result arrives, as a camera would.
		photo(new File(((Uri) camera.getParcelableExtra("output")).getPath()));
		shadowOf(res).receiveResult(camera, Activity.RESULT_OK, null);

		CropImageActivity crop = next(res, CropImageActivity.class);
		// Confirming the crop starts the custom skin screen.
		crop.findViewById(R.id.skin_chioce).performClick();
		SkinCustomAcitivity custom = next(crop, SkinCustomAcitivity.class);
		SeekBar keyAlpha = custom.findViewById(R.id.sb_skin_key_alpha);
		// Key alpha goes to half its track and background brightness to a tenth of its track.
		slide(keyAlpha, 0.5f);
		slide(custom.findViewById(R.id.sb_skin_bg_brightness), 0.1f);
		custom.findViewById(R.id.skin_custom_text_color_red).performClick();
		custom.findViewById(R.id.skin_use).performClick();
		// The screen finishes once the skin is saved.
		TestEnv.waitFor(custom::isFinishing);

		// The skin home offers the new skin; taken, it is in use on the keyboard.
		SkinHomeActivity home = fromSkinTab(R.string.tab_skin_home, SkinHomeActivity.class).get();
		// The alert dialog shown last is confirmed before the grid is read.
		confirm();
		GridView grid = home.findViewById(R.id.skin_grid_addSkin);
		assertEquals(3, grid.getAdapter().getCount());
		// The custom skin is the third tile, and it is the one in use.
		assertEquals(2, inUse(grid));
		Drawn keys = keys();
		assertTrue(keys.labels.contains(app.getResources().getColor(R.color.skb_custom_textColor_red)));
		// The key images are drawn with the alpha the bar ended at, read back from the bar rather
		// than computed.
		assertTrue(keys.alphas.contains(keyAlpha.getProgress()));
		// A background darker than 70 of 127 is kept at 70.
		assertEquals(70, ((CustomSkin) grid.getAdapter().getItem(2)).getBrightness());
		// The photo has become the input view's background.
		assertTrue(ime.inputView().findViewById(R.id.input_view_container_layout).getBackground() instanceof BitmapDrawable);

		// Back on the default skin, the keys are drawn as on a fresh install, without the custom alpha.
		use(home, 0);
		Drawn again = keys();
		// All three sets equal the fresh ones, so nothing of the custom skin stays behind.
		assertEquals(fresh.alphas, again.alphas);
		assertEquals(fresh.images, again.images);
		assertEquals(fresh.labels, again.labels);
	}
}
