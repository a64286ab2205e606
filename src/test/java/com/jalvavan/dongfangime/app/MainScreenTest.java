/*
 * Takes a fresh install through the six-page intro and into the four-tab main screen. openIntro
 * follows the screen that the entry screen starts after half a second of looper time. openMain
 * presses the button on the intro's last page and builds the main screen from the intent that
 * press starts. Tests move with simulated swipes and tab taps, then check which tab is selected.
 * They read the resource each tab image was created from and the colour of each tab label.
 */
package com.jalvavan.dongfangime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.lexicon.CityListActivity;
import com.jalvavan.dongfangime.app.lexicon.CommonLexiconActivity;
import com.jalvavan.dongfangime.app.lexicon.LexiconPrimaryActivity;
import com.jalvavan.dongfangime.app.lexicon.SynchronousLexiconActivity;
import com.jalvavan.dongfangime.app.skin.SkinHomeActivity;
import com.jalvavan.dongfangime.app.skin.SkinStoreActivity;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The intro pages, opened by the first launch, and the four-tab main screen behind them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * TABS, TAB_IMAGES and TAB_TEXTS are all indexed by tab, 0 to 3, in the same order. In
	 * TAB_ART, index 0 is the normal picture and index 1 the pressed one.
	 */
	static final int[] TABS = { R.id.ll_activityMain_oneTab, R.id.ll_activityMain_twoTab,
			R.id.ll_activityMain_threeTab, R.id.ll_activityMain_fourTab };
	static final int[] TAB_IMAGES = { R.id.iv_activityMain_oneTab, R.id.iv_activityMain_twoTab,
			R.id.iv_activityMain_threeTab, R.id.iv_activityMain_fourTab };
	static final int[] TAB_TEXTS = { R.id.tv_activityMain_oneTab, R.id.tv_activityMain_twoTab,
			R.id.tv_activityMain_threeTab, R.id.tv_activityMain_fourTab };
	static final int[][] TAB_ART = { { R.drawable.tab_one_normal, R.drawable.tab_one_pressed },
			{ R.drawable.tab_two_normal, R.drawable.tab_two_pressed },
			{ R.drawable.tab_three_normal, R.drawable.tab_three_pressed },
			{ R.drawable.tab_four_normal, R.drawable.tab_four_pressed } };
	/**
	 * One dot per intro page, six in all.
	 */
	static final int[] DOTS = { R.id.iv_activityStartAnimation_01, R.id.iv_activityStartAnimation_02,
			R.id.iv_activityStartAnimation_03, R.id.iv_activityStartAnimation_04,
			R.id.iv_activityStartAnimation_05, R.id.iv_activityStartAnimation_06 };

	@Before
	public void freshInstall() throws Exception {
		TestEnv.reset();
	}

	/** The intro as the first launch opens it. */
	static StartAnimationActivity openIntro() {
		EntryActivity entry = StartTest.launch().get();
		// Half a second of looper time lets the entry screen's delayed start fire, so the next
		// line finds the intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = shadowOf(entry).getNextStartedActivity();
		return Robolectric.buildActivity(StartAnimationActivity.class, intent).setup().get();
	}

	/** The main screen as the intro's last button opens it. */
	static ActivityController<MainActivity> openMain(StartAnimationActivity intro) {
		// Page index 5 is the last of the six intro pages.
		ViewGroup last = (ViewGroup) intro.pages.get(5);
		findButton(last).performClick();
		assertTrue(intro.isFinishing());
		Intent intent = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** A finger drag from right to left across the pager, as the user swipes to the next page. */
	static void swipeLeft(View pager) {
		// Drags from 10 px inside the right edge to 10 px from the left in 8 moves 20 ms apart.
		// With width 480 each move steps i*460/8 px, so move 8 reaches x = 10. The multiplication
		// runs before the integer division, so rounding does not add up over the moves.
		long down = SystemClock.uptimeMillis();
		int width = pager.getWidth();
		int y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 10, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
					width - 10 - i * (width - 20) / 8, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 10, y, 0));
		// One second of looper time lets the pager finish its scroll before the current item is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static int artOf(ImageView view) {
		// Gives the id of the resource the drawable was loaded from, so the tests compare picture
		// ids, not bitmaps.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static Button findButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof Button) {
				return (Button) group.getChildAt(i);
			}
		}
		// Returns null when the group holds no Button.
		return null;
	}

	@Test
	public void swipingThroughTheIntroMovesTheDotsAndItsLastButtonOpensTheMainScreen() {
		StartAnimationActivity intro = openIntro();
		ViewPager pager = intro.findViewById(R.id.vp_activityStartAnimation_viewPage);
		// A swipe follows each check, including the last page's; the assert after the loop shows a
		// swipe on page 5 stays there.
		for (int page = 0; page < 6; page++) {
			assertEquals(page, pager.getCurrentItem());
			for (int dot = 0; dot < 6; dot++) {
				assertEquals(dot == page ? R.drawable.icon_page_index_now : R.drawable.icon_page_index,
						artOf((ImageView) intro.findViewById(DOTS[dot])));
			}
			swipeLeft(pager);
		}
		assertEquals(5, pager.getCurrentItem());
		openMain(intro);
	}

	@Test
	public void tabsSelectByTapAndSwipeAndTheirEntriesOpenTheirScreens() {
		ActivityController<MainActivity> controller = openMain(openIntro());
		MainActivity main = controller.get();
		ViewPager pager = main.findViewById(R.id.vp_activityMain_viewPage);
		assertTabSelected(main, 0);
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		assertTabSelected(main, 1);

		// Expected screens per tab, in the order of the page's children.
		Class[][] screens = { { SkinHomeActivity.class, SkinStoreActivity.class },
				{ CommonLexiconActivity.class, LexiconPrimaryActivity.class, CityListActivity.class },
				{ LoginActivity.class }, { SettingActivity.class } };
		// Going from tab 3 down to 0 selects each tab by tap and moves the pager backwards.
		for (int tab = 3; tab >= 0; tab--) {
			main.findViewById(TABS[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tab, pager.getCurrentItem());
			assertTabSelected(main, tab);
			ViewGroup page = (ViewGroup) main.pages.get(tab);
			// The entry count must match, so an added or removed entry fails here.
			assertEquals(screens[tab].length, page.getChildCount());
			for (int entry = 0; entry < screens[tab].length; entry++) {
				page.getChildAt(entry).performClick();
				assertEquals(screens[tab][entry].getName(),
						shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
		// Runs the rest of the lifecycle so that teardown code is exercised too.
		controller.pause().stop().destroy();
	}

	@Test
	public void theAccountEntryLeadsToTheSyncOnceLoggedIn() {
		ActivityController<MainActivity> controller = openMain(openIntro());
		MainActivity main = controller.get();
		// Login state is written straight into the prefs before the account tab is shown.
		SundriesInfoPrefs.getInstance(main).setLoginStates(true);
		main.findViewById(R.id.ll_activityMain_threeTab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Button account = (Button) ((ViewGroup) main.pages.get(2)).getChildAt(0);
		assertEquals(main.getString(R.string.preference_key_synchronous_lexicon_title), account.getText().toString());
		account.performClick();
		assertEquals(SynchronousLexiconActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logged out elsewhere: the screen shows the login again when it comes back.
		SundriesInfoPrefs.getInstance(main).setLoginStates(false);
		// Pause and resume make the page read the login state again, so the entry's text goes back
		// to login.
		controller.pause().resume();
		assertEquals(main.getString(R.string.login), account.getText().toString());
	}

	/**
	 * Only the selected tab may show its pressed picture and pressed text colour; every other tab
	 * must show the normal ones.
	 */
	static void assertTabSelected(MainActivity main, int selected) {
		int pressed = main.getResources().getColor(R.color.tabTextColor_press);
		int normal = main.getResources().getColor(R.color.tabTextColor_normal);
		for (int tab = 0; tab < 4; tab++) {
			assertEquals(TAB_ART[tab][tab == selected ? 1 : 0], artOf((ImageView) main.findViewById(TAB_IMAGES[tab])));
			assertEquals(tab == selected ? pressed : normal,
					((TextView) main.findViewById(TAB_TEXTS[tab])).getCurrentTextColor());
		}
	}
}
