/*
 * Lists the lexicons of one category page by page and lets the user download each one or mark it
 * not downloaded. initData registers an HTTP result receiver routed to MoreLexiconHttpListener and
 * builds items and its adapter, and initViews binds them. onCreate then requests page 1 and shows
 * either the list or the refresh view. Helper listeners are built with this activity and reach
 * private methods such as loadLexicon, onItemClicked and sendLexiconBroadcast through static call*
 * methods. A download is announced by broadcast before it starts.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.LexiconListActionListener;
import com.jalvavan.dongfangime.app.adapter.LexiconListAdapter;
import com.jalvavan.dongfangime.app.request.WordListRequest;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.DateUtils;
import com.jalvavan.framework.utils.NetworkUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.framework.widget.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MoreLexiconActivity extends BaseActivity {

	/**
	 * Replaced by a new request on each loadLexicon call, after the previous one is cancelled.
	 */
	WordListRequest lexiconLoader;

	int currentPage;

	LexiconListAdapter adapter;
	List items;
	XListView listView;
	private PointRefresh pointRefresh;

	private HttpResultBroadReceiver resultReceiver;

	LexiconPreference lexiconPreference;

	

	LexiconResultHandler resultHandler;

	/**
	 * Local path of the latest download; each downloadLexicon call overwrites it.
	 */
	String filePath;
	/**
	 * Filled from the extra's count, not its category id, and sent with every page request.
	 */
	private int classificationId;
	private String title;
	private TextView titleView;

	private HttpResultListener resultListener = new MoreLexiconHttpListener(this);
	// 刷新控件监听
	private PointRefreshListener refreshListener = new MoreLexiconRefreshListener(this);
	// 下载按钮监听
	private LexiconListActionListener downloadListener = new MoreLexiconSelectListener(this);
	// Item点击相应
	private AdapterView.OnItemClickListener itemClickListener = new MoreLexiconItemClickListener(this);

	// 加载监听
	private XListViewListener listViewListener = new MoreLexiconPagingListener(this);

	
	/**
	 * The previous request is cancelled and replaced, so lexiconLoader always holds the request
	 * for the newest page.
	 */
	private void loadLexicon(int pageNum) {
		if (lexiconLoader != null) {
			lexiconLoader.cancel();
		}
		lexiconLoader = new WordListRequest(context);
		lexiconLoader.requestWords(classificationId, pageNum);
	}

	

	/**
	 * Announces the add with code "1" before the download starts. A blank URL does nothing at all;
	 * without storage the row is put back and code "0" sent.
	 */
	private void downloadLexicon(LexiconDownloadItem lexicon) {
		String downloadUrl = lexicon.getDownloadUrl();
		if (!StringUtils.isEmpty(downloadUrl)) {
			sendLexiconBroadcast(lexicon.getCityId(), "1");
			HttpDownloader downloader = new HttpDownloader(context);
			filePath = LexiconDownloadItem.buildLocalPath(downloadUrl);
			if (StringUtils.isEmpty(filePath)) {
				showToast(context.getString(R.string.sdcard_not_exists));
				lexicon.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
				// indexOf finds the row through equals, so the redraw targets the item's current
				// position.
				adapter.refreshItem(items.indexOf(lexicon));
				sendLexiconBroadcast(lexicon.getCityId(), "0");
				return;
			}
			// Any earlier download of this URL is cancelled first. The new one starts only if the
			// downloader then reports nothing pending.
			downloader.cancel(downloadUrl);
			if (!downloader.hasPendingRequest()) {
				downloader.download(downloadUrl, filePath);
			}
		}
	}

	/**
	 * The static call* methods let listener classes in this package reach this activity's private
	 * methods.
	 */
	static void callLoadLexicon(MoreLexiconActivity activity, int pageNum) {
		activity.loadLexicon(pageNum);
	}

	static void callSendLexiconBroadcast(MoreLexiconActivity activity, String lexiconId, String code) {
		activity.sendLexiconBroadcast(lexiconId, code);
	}

	private void sendLexiconBroadcast(String lexiconId, String code) {
		Intent broadIntent = new Intent("BROADCAST_ACTION_ADDORREMOVE_LIEXICON");
		// For example, code "1" with id "42" sends "1-42", and code "0" sends "0-42". Any other
		// code still sends the broadcast, but without a lexiconId extra.
		if ("1".equals(code)) {
			broadIntent.putExtra("lexiconId", "1-" + lexiconId);
		} else if ("0".equals(code)) {
			broadIntent.putExtra("lexiconId", "0-" + lexiconId);
		}
		sendBroadcast(broadIntent);
	}

	static void callOnItemClicked(MoreLexiconActivity activity, int position) {
		activity.onItemClicked(position);
	}

	/**
	 * Applies the same toggle as CommonDownloadListener. A not-downloaded row is downloaded if the
	 * network is up, and a downloaded row goes back to not downloaded. Out-of-range positions and
	 * any other state do nothing.
	 */
	private void onItemClicked(int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		LexiconDownloadItem lexicon = (LexiconDownloadItem) items.get(position);
		if (lexicon != null) {
			int state = lexicon.getSortOrder();
			if (state == LexiconDownloadItem.STATE_NOT_DOWNLOADED) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					showToast(context.getResources().getString(R.string.noNet_prompt));
				} else {
					// Marking the row downloading before downloadLexicon makes a repeat click on
					// it fall through both branches while the download runs.
					lexicon.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
					adapter.refreshItem(position);
					downloadLexicon(lexicon);
				}
			} else if (state == LexiconDownloadItem.STATE_DOWNLOADED) {
				lexicon.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
				adapter.refreshItem(position);
			}
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.lexicon_title);
		titleView.setText(title);
		listView = (XListView) findViewById(R.id.xlistView_contactsList);
		pointRefresh = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
		pointRefresh.setListener(refreshListener);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		
	}

	/**
	 * Runs before the views are bound. It registers the HTTP receiver and builds the list and
	 * adapter that initViews then attaches. With no extra, the id stays 0 and the
	 * title stays null.
	 */
	private void initData() {
		startReceiver();
		resultHandler = new LexiconResultHandler(this);
		Intent intent = this.getIntent();
		ClassifyLexicon firstData = (ClassifyLexicon) intent.getParcelableExtra(" secondary_classification_data");
		if (firstData != null) {
			classificationId = firstData.getCount();
			title = firstData.getDescription();
		}
		items = new ArrayList<LexiconDownloadItem>();
		adapter = new LexiconListAdapter(context, items);
		adapter.setListener(downloadListener);
		lexiconPreference = LexiconPreference.getInstance(context);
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
			// The stored list refresh time is shown as a relative time, and only when it is
			// greater than 0.
			long lastUpdateTime = lexiconPreference.getLexiconListRefreshTime();
			if (lastUpdateTime > 0) {
				listView.setRefreshTime(DateUtils.formatRelativeTime(context, lastUpdateTime, true));
			}
			pointRefresh.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			pointRefresh.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each indicator that is visible is stopped; a hidden one is left alone.
	 */
	public void stopRefreshing() {
		if (listView.getVisibility() == View.VISIBLE) {
			listView.stopRefresh();
		}
		if (pointRefresh.getVisibility() == View.VISIBLE) {
			pointRefresh.stopRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_lexicon_common);
		initData();
		initViews();
		// Pages are numbered from 1. items is still empty when updateListVisibility runs, so the
		// refresh view is shown and its spinner is started.
		loadLexicon(1);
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
	protected void onPause() {
		super.onPause();
		// The title text was already put on titleView in initViews, so clearing the field here
		// only affects later reads of title.
		title = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initData.
		if (resultReceiver != null) {
			resultReceiver.unregister();
		}
	}

}
