/*
 * Shows the first-level lexicon categories and is opened by the common lexicon screen's link.
 * onCreate registers a receiver and creates an empty list and ClassifyLexiconAdapter, binds them
 * to the XListView and PointRefresh, then asks Level1TypeRequest for the categories. Results reach
 * PrimaryLexiconHttpListener through the receiver, and taps and refreshes go to the other
 * same-package listeners, which use the package-visible fields and methods; onDestroy unregisters
 * the receiver.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.ClassifyLexiconAdapter;
import com.jalvavan.dongfangime.app.request.Level1TypeRequest;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class LexiconPrimaryActivity extends BaseActivity {

	private XListView listView;
	private PointRefresh refreshView;

	private ClassifyLexiconAdapter adapter;

	/**
	 * Package-visible so the listener classes can fill it; the adapter reads this same instance,
	 * so it has to be changed in place.
	 */
	List lexiconList;

	private HttpResultBroadReceiver receiver;

	/**
	 * Created on the first request and reused by later ones.
	 */
	Level1TypeRequest loader;

	private HttpResultListener receiverListener = new PrimaryLexiconHttpListener(
			this);

	private PointRefreshListener refreshListener = new PrimaryRefreshListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new PrimaryLexiconItemClickListener(
			this);

	/**
	 * Registers the receiver and creates the list and adapter. It must run
	 * before initViews binds adapter.
	 */
	private void initData() {

		initReceiver();
		lexiconList = new ArrayList<>();
		adapter = new ClassifyLexiconAdapter(context, lexiconList);
	}

	/**
	 * 初始化列表视图
	 */
	private void initViews() {
		

		listView = (XListView) findViewById(R.id.classifylexicon_xListView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		refreshView = (PointRefresh) findViewById(R.id.classifylexicon_pointRefresh);
		refreshView.setListener(refreshListener);
	}

	/**
	 * 通过网络获取一级类型
	 */
	final void requestLevel1Types() {
		if (null == loader) {
			loader = new Level1TypeRequest(context);
		}
		// Each call, including a retry from the refresh view, sends a new request through the same
		// loader.
		loader.requestLevel1Types();
	}


    /**
     * 初始化并注册广播接收器
     */
    private void initReceiver() {

        if (null == receiver) {
            receiver = new HttpResultBroadReceiver(context, receiverListener);
        }
        // register runs on every call, even when the receiver is reused.
        receiver.register();
    }

    /**
     * 更新数据显示/隐藏
     */
    final void updateListVisibility() {

        // With rows, the adapter redraws and the list replaces the refresh view; with none, the
        // refresh view is shown for a retry.
        if (lexiconList.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }


	/**
	 * 停止刷新视图
	 */
	final void stopRefreshIfVisible() {

		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.stopRefresh();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitleBarEnabled(false);
		setContentView(R.layout.activity_lexicon_more);
		initData();
		initViews();
		requestLevel1Types();
		// lexiconList is still empty unless the request has already filled it, so the refresh view
		// normally shows and starts its animation.
		updateListVisibility();

		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.startRefresh();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (receiver != null) {
			receiver.unregister();
		}
	}
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}

}
