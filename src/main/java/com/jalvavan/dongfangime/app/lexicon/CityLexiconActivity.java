/*
 * Shows the downloadable lexicons for one province, passed in as the "WordName" extra, and
 * downloads and checks them. onCreate runs initData (receiver, province, empty list and adapter),
 * then initViews, then initLoader, which asks CityRequest for that province's cities. Results come
 * through the registered HttpResultBroadReceiver and the same-package listener objects, which
 * reach the private work through the static call methods. A download starts in startDownload,
 * which broadcasts "1-<cityId>", and its check ends in checkLocalLexicon, which unzips, compares
 * sign codes and broadcasts "0-<cityId>" on every path; both rewrite the shared localPath.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.LexiconActionListener;
import com.jalvavan.dongfangime.app.adapter.LexiconAdapter;
import com.jalvavan.dongfangime.app.request.CityRequest;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.LexiconInfo;
import com.jalvavan.dongfangime.app.entity.Province;
import com.jalvavan.dongfangime.app.util2.SignCodeParser;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市词库
 */
public class CityLexiconActivity extends BaseActivity {

	/**
	 * Created once in initReceiver and registered from initData; onDestroy unregisters it.
	 */
	private HttpResultBroadReceiver receiver;
	private XListView listView;
	private PointRefresh refreshView;

	private TextView titleView;

	/**
	 * Raw list of LexiconInfo rows, the same instance the adapter draws from; updateListVisibility
	 * reads its size and startDownload finds a row's position with indexOf.
	 */
	List lexiconList;
	LexiconAdapter adapter;

	CityRequest loader;
	private Province province;

	private String provinceCode;
	private String provinceName;

	/**
	 * Both startDownload and checkLocalLexicon overwrite this, so it only holds the path of the
	 * most recent item touched.
	 */
	private String localPath;

	/**
	 * The listener objects get this activity while fields are initialised, before onCreate runs,
	 * when every view field is still null.
	 */
	private LexiconActionListener adapterListener = new CityDownloadListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(
			this);

	private HttpResultListener receiverListener = new CityHttpListener(this);

	private PointRefreshListener refreshListener = new CityRefreshListener(this);

	/**
	 * Binds the views to adapter, so initData must already have created it. Pull
	 * gestures are off, so only the PointRefresh view triggers reloads.
	 */
	private void initViews() {

		refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
		refreshView.setListener(refreshListener);
		listView = (XListView) findViewById(R.id.xListView_city_lexicon);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		adapter.setListener(adapterListener);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		titleView = (TextView) findViewById(R.id.text_title);
		// The title shows the province name.
		titleView.setText(context.getString(R.string.loacl_lexicon) + "-"
				+ provinceName);
	}



	/**
	 * Moves the downloaded file into the lexicon folder. The item is marked downloaded only when
	 * the .dcel content equals the SignCode in the matching .xml; otherwise it is put back.
	 */
	private void checkLocalLexicon(int position, LexiconInfo item) {
		// The path is rebuilt from the item's URL rather than read from the field, so the right
		// archive is checked even if another startDownload has changed localPath in the meantime.
		localPath = LexiconDownloadItem.buildLocalPath(item.getDownloadUrl());
		String content = null;
		String xmlContent = null;
		try {
			File localFile = new File(localPath);
			String fileName = localFile.getName();
			// Strips the five-character ".dcel" suffix, e.g. "310.dcel" becomes "310", which is
			// then used to find "310.dcel" and "310.xml" among the unpacked files; a name shorter
			// than the suffix throws and ends in the catch branch.
			String needRemove = ".dcel";
			fileName = fileName.substring(0, fileName.length()
					- needRemove.length());

			String saveDir = FileUtils.getExternalStoragePath() + "/DongFang/lexicon/";
			// If unzip fails, content and xmlContent stay null, so the row is reset and the
			// failure toast is shown.
			if (FileUtils.unzip(localPath, saveDir)) {
				// Only the archive is deleted; the unpacked files stay in saveDir.
				FileUtils.deleteFile(localPath);
				File directory = new File(saveDir);
				File[] files = directory.listFiles();
				// Every file in the shared lexicon folder is scanned; when several names match,
				// the last one listed wins.
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().endsWith(fileName + ".dcel")) {
						content = FileUtils.readFileText(files[i]);
					} else if (files[i].getName().endsWith(fileName + ".xml")) {
						xmlContent = SignCodeParser.readSignCode(files[i]);
					}
				}
			}

			// Only the sign code is trimmed, so the .dcel text must equal it exactly, with no
			// extra whitespace.
			if (!StringUtils.isEmpty(content) && !StringUtils.isEmpty(xmlContent)
					&& content.equals(xmlContent.trim())) {
				item.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADED);
				adapter.refreshItem(position);
			} else {
				item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
				adapter.refreshItem(position);
				showToast(context.getString(R.string.downloadFail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a null listFiles result, resets the row the same way a
			// mismatch does.
			item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
			adapter.refreshItem(position);
			showToast(context.getString(R.string.downloadFail));
		} finally {
			// Pairs every check with an end broadcast matching the "1" sent in startDownload.
			sendLexiconBroadcast(item.getCityId(), "0");
		}
	}

	/**
	 * checkLocalLexicon takes each item's own path again from its URL. Without storage the row is put
	 * back and the end broadcast sent.
	 */
	private void startDownload(LexiconInfo item) {

		String address = item.getDownloadUrl();

		HttpDownloader downloader = new HttpDownloader(context);
		downloader.setRequestUrl(address);

		localPath = LexiconDownloadItem.buildLocalPath(address);
		// The start broadcast goes out before storage is checked, which is why the no-storage
		// branch has to send the end broadcast itself.
		sendLexiconBroadcast(item.getCityId(), "1");
		if (StringUtils.isEmpty(localPath)) {
			showToast(context.getString(R.string.sdcard_not_exists));
			item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
			adapter.refreshItem(lexiconList.indexOf(item));
			sendLexiconBroadcast(item.getCityId(), "0");
			return;
		}

		// When the downloader reports a pending request, nothing is started here and the row keeps
		// its state.
		if (!downloader.hasPendingRequest()) {
			downloader.download(address, localPath);
		}
	}

	/**
	 * 供同包监听器调用
	 */
	static void callCheckLocalLexicon(CityLexiconActivity activity,
			int position, LexiconInfo item) {
		activity.checkLocalLexicon(position, item);
	}

	/**
	 * 供同包监听器调用
	 */
	static void callStartDownload(CityLexiconActivity activity,
			LexiconInfo item) {
		activity.startDownload(item);
	}

	/**
	 * 供同包监听器调用
	 */
	static void callSendLexiconBroadcast(CityLexiconActivity activity,
			String id, String operId) {
		activity.sendLexiconBroadcast(id, operId);
	}

	/**
	 * 发送词库广播
	 * 
	 * @param id
	 *            词库 id
	 * @param operId
	 *            "1"-开始下载；"0"-下载结束
	 */
	private void sendLexiconBroadcast(String id, String operId) {
		Intent intent = new Intent(
				"BROADCAST_ACTION_ADDORREMOVE_LIEXICON");
		// Builds "1-<id>" or "0-<id>", e.g. id "310" with operId "1" gives "1-310"; any other
		// operId still sends the action, but with no lexiconId extra.
		if ("1".equals(operId)) {
			intent.putExtra("lexiconId", "1"
					+ "-" + id);
		} else if ("0".equals(operId)) {
			intent.putExtra("lexiconId", "0"
					+ "-" + id);
		}
		sendBroadcast(intent);
	}

	/**
	 * 注册广播接收器并读取传入的省份数据
	 */
	private void initData() {
		// The receiver is created if needed and registered before the province extra is read.
		initReceiver();
		// intent数据
		Intent intent = getIntent();
		if (intent != null) {
			if (intent != null) {
				province = intent.getParcelableExtra("WordName");
				// 判断是否为空
				if (province == null) {
					return;
				}
			}

			// initLoader requests the province code.
			provinceCode = province.getProvinceCode();
			provinceName = province.getProvinceName();
			// The list and adapter are only created when the province extra is present.
			lexiconList = new ArrayList<LexiconInfo>();
			adapter = new LexiconAdapter(context, lexiconList);
		}
	}

	/**
	 * 初始化并注册广播接收器
	 */
	private void initReceiver() {

		// Repeated calls reuse the one instance.
		if (null == receiver) {
			receiver = new HttpResultBroadReceiver(context, receiverListener);
		}
		// register runs on every call, even when the existing instance is reused.
		receiver.register();
	}

	final void initLoader() {

		loader = new CityRequest(context);
		// provinceCode must already be set; a new loader replaces the old one on each call.
		loader.requestCities(provinceCode);
	}

	/**
	 * 更新列表数据显示/隐藏
	 */
	final void updateListVisibility() {

		// A non-empty list shows the rows and hides the refresh view; an empty one shows the
		// refresh view instead so the user can reload.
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

	public void imageBackOnClick(View v) {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_lexicon_citity);
		// Order matters: the adapter is created here before initViews binds it, and the
		// request starts only after both exist.
		initData();
		initViews();
		initLoader();
		updateListVisibility();
		// lexiconList was created empty in initData, so unless the request has already filled it,
		// the refresh view is showing and its animation starts here.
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
