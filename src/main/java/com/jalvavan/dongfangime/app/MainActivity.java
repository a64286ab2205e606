/*
 * Runs the main screen: a CustomViewPager holds four tab controller views as pages, beside a row
 * of four tabs that each have an icon, a label and a clickable layout. onCreate sizes the tab
 * arrays, and initViews then binds the views, builds the pages and selects tab 0. selectTab styles
 * a tab directly when the pager already shows that position, and otherwise only moves the pager.
 * updateTabStyles turns the highlighted tab back to normal and highlights the new one, and
 * currentTab records which tab is highlighted. onResume refreshes every page and onDestroy
 * releases them.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.tab.FirstTabController;
import com.jalvavan.dongfangime.app.tab.FourthTabController;
import com.jalvavan.dongfangime.app.tab.SecondTabController;
import com.jalvavan.dongfangime.app.tab.ThirdTabController;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.widget.CustomViewPager;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	/**
	 * Both helpers get this activity while it is still being constructed, before onCreate has
	 * bound any view; initViews attaches the click listener to all four tab layouts.
	 */
	private PagerAdapter pagerAdapter = new MainPagerAdapter(this);
	private View.OnClickListener tabClickListener = new MainTabClickListener(this);
	FirstTabController oneTabPage;
	SecondTabController twoTabPage;
	ThirdTabController threeTabPage;
	FourthTabController fourTabPage;
	ArrayList<View> pages;
	int currentTab;
	private CustomViewPager viewPager;
	private LinearLayout twoTabLayout;
	private LinearLayout threeTabLayout;
	private LinearLayout fourTabLayout;
	private TextView[] tabTexts;
	private LinearLayout oneTabLayout;
	private ImageView[] tabImages;

	/**
	 * Allocates the four-slot tab arrays that initViews fills, so it must run first.
	 * It sets currentTab to -1 so the first styling pass has no previous tab to reset. It always
	 * returns true, so onCreate never takes the finish branch.
	 */
	private boolean initTabArrays() {
		tabImages = new ImageView[4];
		tabTexts = new TextView[4];
		currentTab = -1;

		return true;
	}

	/**
	 * Needs setContentView and initTabArrays to have run already. Pages are added in tab order,
	 * and that order must match the tab arrays and the listener's cases.
	 */
	private void initViews() {
		viewPager = (CustomViewPager) findViewById(R.id.vp_activityMain_viewPage);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		viewPager.setIsSlideSkip(false);
		this.tabImages[0] = (ImageView) findViewById(R.id.iv_activityMain_oneTab);
		this.tabImages[1] = (ImageView) findViewById(R.id.iv_activityMain_twoTab);
		this.tabImages[2] = (ImageView) findViewById(R.id.iv_activityMain_threeTab);
		this.tabImages[3] = (ImageView) findViewById(R.id.iv_activityMain_fourTab);
		this.tabTexts[0] = (TextView) findViewById(R.id.tv_activityMain_oneTab);
		this.tabTexts[1] = (TextView) findViewById(R.id.tv_activityMain_twoTab);
		this.tabTexts[2] = (TextView) findViewById(R.id.tv_activityMain_threeTab);
		this.tabTexts[3] = (TextView) findViewById(R.id.tv_activityMain_fourTab);
		this.oneTabLayout = ((LinearLayout) findViewById(R.id.ll_activityMain_oneTab));
		this.twoTabLayout = ((LinearLayout) findViewById(R.id.ll_activityMain_twoTab));
		this.threeTabLayout = ((LinearLayout) findViewById(R.id.ll_activityMain_threeTab));
		this.fourTabLayout = ((LinearLayout) findViewById(R.id.ll_activityMain_fourTab));
		this.oneTabLayout.setOnClickListener(this.tabClickListener);
		this.twoTabLayout.setOnClickListener(this.tabClickListener);
		this.threeTabLayout.setOnClickListener(this.tabClickListener);
		this.fourTabLayout.setOnClickListener(this.tabClickListener);
		this.oneTabPage = new FirstTabController(this.context);
		this.twoTabPage = new SecondTabController(this.context);
		this.threeTabPage = new ThirdTabController(this.context);
		this.fourTabPage = new FourthTabController(this.context);
		this.pages = new ArrayList();
		this.pages.add(this.oneTabPage);
		this.pages.add(this.twoTabPage);
		this.pages.add(this.threeTabPage);
		this.pages.add(this.fourTabPage);
		// The adapter is attached only once all four controllers are in pages.
		this.viewPager.setAdapter(this.pagerAdapter);
		// At startup the pager is still on item 0, so selectTab takes its first branch.
		// updateTabStyles(0) runs with currentTab -1, resets nothing and highlights tab 0's label
		// and icon, and then currentTab becomes 0.
		selectTab(0, false);
	}

	/**
	 * Does nothing for a position outside 0 to 3 or equal to currentTab. Otherwise it resets the
	 * old tab's label color and icon, if currentTab names a tab, and gives the new tab the pressed
	 * color and icon. For example, moving from 2 to 0 restores tab_three_normal and sets
	 * tab_one_pressed. It does not store the new position; selectTab does that afterwards.
	 */
	public void updateTabStyles(int position) {
		if ((position >= 0) && (position < 4) && (this.currentTab != position)) {
			if ((this.currentTab >= 0) && (this.currentTab < 4)) {
				this.tabTexts[this.currentTab].setTextColor(this.context.getResources()
						.getColor(R.color.tabTextColor_normal));
			}
			this.tabTexts[position].setTextColor(this.context.getResources()
					.getColor(R.color.tabTextColor_press));

			// A currentTab of -1 matches no case, so no icon is reset on the first call.
			switch (this.currentTab) {
			case 0:
				this.tabImages[0].setImageResource(R.drawable.tab_one_normal);
				break;
			case 1:
				this.tabImages[1].setImageResource(R.drawable.tab_two_normal);
				break;
			case 2:
				this.tabImages[2].setImageResource(R.drawable.tab_three_normal);
				break;
			case 3:
				this.tabImages[3].setImageResource(R.drawable.tab_four_normal);
			}

			switch (position) {
			case 0:
				this.tabImages[0].setImageResource(R.drawable.tab_one_pressed);
				break;
			case 1:
				this.tabImages[1].setImageResource(R.drawable.tab_two_pressed);
				break;
			case 2:
				this.tabImages[2].setImageResource(R.drawable.tab_three_pressed);
				break;
			case 3:
				this.tabImages[3].setImageResource(R.drawable.tab_four_pressed);
			}
		}
	}

	/**
	 * Styling and the currentTab update happen here only when the pager already shows the
	 * position. The animation flag matters only for the other branch.
	 */
	public void selectTab(int position, boolean animation) {
		if (this.viewPager.getCurrentItem() == position) {
			updateTabStyles(position);
			this.currentTab = position;
		} else {
			// Only the pager moves here; this method leaves currentTab and the tab styles
			// unchanged.
			this.viewPager.setCurrentItem(position, animation);
		}
	}

	/**
	 * These HTTP callbacks only pass through to the base class.
	 */
	@Override
	protected void onHttpProgress(String url, long progress, long total, HttpResult result) {
		super.onHttpProgress(url, progress, total, result);
	}

	@Override
	protected void onHttpStart(String url, HttpResult result) {
		super.onHttpStart(url, result);
	}

	@Override
	protected void onHttpSuccess(String url, String errCode, HttpResult result) {
		super.onHttpSuccess(url, errCode, result);
	}

	@Override
	protected void onHttpCancel(String url, HttpResult result) {
		super.onHttpCancel(url, result);
	}

	@Override
	protected void onHttpFailure(String url, HttpResult result) {
		super.onHttpFailure(url, result);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class title bar is turned off for this screen before the layout is set.
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_main);

		if (!initTabArrays())
			finish();
		else
			initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The controllers stay null if initViews never ran, so each release is guarded.
		if (this.twoTabPage != null) {
			this.twoTabPage.release();
		}
		if (this.threeTabPage != null) {
			this.threeTabPage.release();
		}
		if (this.oneTabPage != null) {
			this.oneTabPage.release();
		}
		if (this.fourTabPage != null)
			this.fourTabPage.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first page is reset before its refresh; the other three are just refreshed.
		if (this.oneTabPage != null) {
			this.oneTabPage.reset();
			this.oneTabPage.refresh();
		}
		if (this.twoTabPage != null) {
			this.twoTabPage.refresh();
		}
		if (this.threeTabPage != null) {
			this.threeTabPage.refresh();
		}
		if (this.fourTabPage != null)
			this.fourTabPage.refresh();
	}
}
