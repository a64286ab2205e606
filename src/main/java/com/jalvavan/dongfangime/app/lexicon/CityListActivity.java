/*
 * Shows the provinces for which city lexicons exist. onCreate creates the receiver, an empty
 * provinceList and a CityAdapter, binds them to the XListView and PointRefresh, then asks
 * ProvinceRequest for the provinces. Network results, refresh taps and row taps go to same-package
 * listener objects that hold this activity and use its package-visible fields and methods.
 * updateListVisibility switches between the list and the refresh view by list size, and onDestroy
 * unregisters the receiver.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.CityAdapter;
import com.jalvavan.dongfangime.app.request.ProvinceRequest;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有城市列表
 * 
 */
public class CityListActivity extends BaseActivity {

    private CityAdapter adapter;

    private HttpResultBroadReceiver receiver;

    /**
     * Package-visible so the listener classes can fill it; CityAdapter reads this same instance,
     * so it has to be changed in place, not replaced.
     */
    List provinceList;

    /**
     * Created on the first request and reused by later calls.
     */
    ProvinceRequest loader;

    private XListView listView;

    private PointRefresh refreshView;
    
    
    private PointRefreshListener refreshListener = new CityListRefreshListener(this);

    private HttpResultListener receiverListener = new CityListHttpListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new CityListItemClickListener(this);

    /**
     * 初始化列表视图
     */
    private void initViews() {

        listView = (XListView) findViewById(R.id.xListView_city);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(refreshListener);
    }

    /**
     * 初始化广播接收器和适配器
     */
    private void initData() {

        initReceiver();
        provinceList = new ArrayList<>();
        adapter = new CityAdapter(context, provinceList);
    }
	/**
	 * 初始化并注册广播接收器
	 */
	private void initReceiver() {
		if (null == receiver) {
			receiver = new HttpResultBroadReceiver(context, receiverListener);
		}
		// register runs on every call, even when the receiver already existed.
		receiver.register();
	}

    /**
     * 更新列表数据显示/隐藏
     */
    final void updateListVisibility() {

        // With rows, the adapter redraws and the list replaces the refresh view; with none, the
        // refresh view is shown for a retry.
        if (provinceList.size() > 0) {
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

	/**
	 * 请求省份列表
	 */
	protected void requestProvinces() {
		if (null == loader) {
			loader = new ProvinceRequest(context);
		}
		// Each call, including a retry from the refresh view, sends a new request through the same
		// loader.
		loader.requestProvinces();
	}

    public void imageBackOnClick(View v) {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_lexicon_citylist);
        initData();
        initViews();

        requestProvinces();

        // provinceList was just created empty, so unless the request has already filled it, the
        // refresh view shows and starts its animation.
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

}
