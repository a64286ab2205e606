/*
 * Intro screen without a title bar: a ViewPager shows six pages inflated from separate layouts,
 * and a page-change listener is attached before the adapter is set. startbutton opens MainActivity
 * and finishes this activity, so pressing back does not return to the intro.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.base.BaseActivity;

import java.util.ArrayList;

public class StartAnimationActivity extends BaseActivity
{

	private ViewPager viewPager;

    /**
     * Bound from the main layout, not from the pages. They are package-private, so other classes
     * in this package can reach them.
     */
    ImageView pageImage1;
    ImageView pageImage2;
    ImageView pageImage3;
    ImageView pageImage4;
    ImageView pageImage5;
    ImageView pageImage6;

	/**
	 * Holds the six page views in display order and is filled before setAdapter.
	 */
	ArrayList<View> pages;

	/**
	 * Created at field initialization while pages is still null; initViews fills pages before the
	 * adapter is attached.
	 */
	PagerAdapter pagerAdapter = new StartPagerAdapter(this);

	private OnPageChangeListener pageChangeListener = new StartPageChangeListener(this);


	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        this.setTitleBarEnabled(false);
		this.setContentView(R.layout.activity_start_animation);
		this.initViews();
	}

	private void initViews()
	{
		this.viewPager = (ViewPager) findViewById(R.id.vp_activityStartAnimation_viewPage);
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);

        this.pageImage1 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_01);
        this.pageImage2 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_02);
        this.pageImage3 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_03);
        this.pageImage4 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_04);
        this.pageImage5 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_05);
        this.pageImage6 = (ImageView) this.findViewById(R.id.iv_activityStartAnimation_06);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated with a null parent, so no parent layout parameters are applied to each page
		// root when it is created.
		View view1 = layoutInflater.inflate(R.layout.start_anim_page01, null);
		View view2 = layoutInflater.inflate(R.layout.start_anim_page02, null);
		View view3 = layoutInflater.inflate(R.layout.start_anim_page03, null);
        View view4 = layoutInflater.inflate(R.layout.start_anim_page04, null);
        View view5 = layoutInflater.inflate(R.layout.start_anim_page05, null);
        View view6 = layoutInflater.inflate(R.layout.start_anim_page06, null);

		pages = new ArrayList();
		pages.add(view1);
		pages.add(view2);
		pages.add(view3);
        pages.add(view4);
        pages.add(view5);
        pages.add(view6);

		// Attaching the adapter last means the list is complete when the pager first asks for
		// pages.
		this.viewPager.setAdapter(pagerAdapter);

	}

    /**
     * The public method taking a View is the form Android requires for a click handler named in
     * layout XML.
     */
    public void startbutton(View view)
    {
        this.transferToActivity(MainActivity.class);
        this.finish();
    }
}
