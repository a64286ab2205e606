/*
 * Shows the second-level categories under a first-level category passed in by intent. onCreate
 * reads that category, then registers a receiver that routes HTTP results to
 * SecondaryLexiconHttpListener. It then binds the list and the refresh view and asks
 * Level2TypeRequest for the category's children. updateListVisibility shows the list or the
 * refresh view, depending on whether items is empty. The helper listeners are given this activity
 * and reach items, secondaryLoader and the visibility methods through it. The receiver is
 * unregistered in onDestroy.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.ClassifyLexiconAdapter;
import com.jalvavan.dongfangime.app.request.Level2TypeRequest;
import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class LexiconSecondaryActivity extends BaseActivity {
	/** 二级分类ListView适配器 */
	private ClassifyLexiconAdapter adapter;
	/** 数据集合 */
	List items;
	
	private XListView listView;
	private PointRefresh pointRefresh;

	/** 标题名称 */
	String titleText;
	/** 二级分类名称 */
	private String classificationName;
	/** 二级分类id */
	private int classificationId;
	/** 请求 */
	Level2TypeRequest secondaryLoader;
	private TextView headerTitle;

	/**
	 * Created once, registered in initData and unregistered in onDestroy.
	 */
	private HttpResultBroadReceiver resultReceiver;
	// 异步网络结果回调
	private HttpResultListener resultListener = new SecondaryLexiconHttpListener(this);
	// 刷新控件监听
	private PointRefreshListener refreshListener = new SecondaryRefreshListener(this);
	// Item点击响应
	private AdapterView.OnItemClickListener itemClickListener = new SecondaryLexiconItemClickListener(this);

	private void initData() {
		Intent intent = this.getIntent();
		// The extra is read under the exact key " classification_data", leading space included.
		// With no extra, classificationId stays 0 and titleText stays null.
		ClassifyLexicon firstData = (ClassifyLexicon) intent.getParcelableExtra(" classification_data");
		if (firstData != null) {
			classificationName = firstData.getName();
			classificationId = firstData.getCategoryId();
			// For example, a category named A gives the classification label, then ">>", then A.
			titleText = context.getString(R.string.classification_thesaurus) + ">>" + classificationName;
		}
		// The receiver is registered before any request is sent, so no result can come back before
		// the listener is in place.
		startReceiver();
		// The adapter is given this same list object, and updateListVisibility uses items for its
		// empty check.
		items = new ArrayList<ClassifyLexicon>();
		adapter = new ClassifyLexiconAdapter(context, items);
	}

	private void initViews() {
		headerTitle = (TextView) findViewById(R.id.classify_header_title);
		headerTitle.setText(titleText);
		listView = (XListView) findViewById(R.id.classifylexicon_xListView);
		// Both pull gestures are off, so retries come from the PointRefresh control and its
		// refreshListener.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		pointRefresh = (PointRefresh) findViewById(R.id.classifylexicon_pointRefresh);
		pointRefresh.setListener(refreshListener);

	}

	final void requestLevel2Types() {
		// The loader is created on the first call and reused by later ones, such as those made
		// from the refresh listener.
		if (secondaryLoader == null) {
			secondaryLoader = new Level2TypeRequest(context);
		}
		secondaryLoader.requestLevel2Types(classificationId);

	}

	private void startReceiver() {
		if (resultReceiver == null) {
			resultReceiver = new HttpResultBroadReceiver(context, resultListener);
		}
		resultReceiver.register();
	}

	final void updateListVisibility() {
		if (items.size() > 0) {
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			pointRefresh.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			pointRefresh.setVisibility(View.VISIBLE);
		}
	}

	final void stopRefreshing() {
		// Only the PointRefresh spinner is stopped, because the list's own refresh is disabled in
		// initViews.
		if (pointRefresh.getVisibility() == View.VISIBLE) {
			pointRefresh.stopRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_lexicon_more);
		initData();
		initViews();
		// The request is sent before the first visibility check. items is still empty then, so the
		// refresh view is shown and its spinner is started just below.
		requestLevel2Types();
		updateListVisibility();
		
		if (pointRefresh.getVisibility() == View.VISIBLE) {
			pointRefresh.startRefresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resultReceiver != null) {
			resultReceiver.unregister();
		}
	}


}
