/*
 * Screen that lists the downloadable skins of one group, downloads a chosen skin's archive and
 * installs it as the current skin. The group comes from the "download_skin" extra. fetchSkinList
 * asks SkinRequest for a page, and results come back through an HttpResultBroadReceiver wired to
 * SkinDownloadCallback. refreshSkinList switches between the list and a PointRefresh placeholder,
 * depending on whether skinList holds items. showSkinDialog offers a skin in UseSkinDialog;
 * startDownload then reuses a non-empty local archive or downloads it, and applySkin unpacks it
 * and records it in the preferences.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.SkinActionListener;
import com.jalvavan.dongfangime.app.adapter.SkinDownloadAdapter;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.dongfangime.app.request.SkinRequest;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.DateUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.framework.widget.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多皮肤列表
 * 
 * 
 */
public class MoreSkinActivity extends BaseActivity {

	private TextView backView;//返回

	private TextView titleView;//标题

	XListView listView;//皮肤列表

	private LinearLayout rootLayout;

	private PointRefresh refreshView;

	int currentPage;

	DownloadSkin skin;

	String downloadPath;//下载皮肤的保存路径

	/**
	 * This same list object is handed to SkinDownloadAdapter in initViews, and its size decides
	 * what refreshSkinList shows.
	 */
	List skinList;

	private int groupId;

	private String groupTitle;
	
	private int pageIndex;//页索引

	SkinPreference skinPreferences;

	private SundriesInfoPrefs downloadStats;

	private SkinResources skinResources;

	private SkinDownloadAdapter skinAdapter;

	boolean firstSkinChosen = false;

	SkinListHandler handler;

	private HttpResultBroadReceiver httpReceiver;

	SkinRequest skinListRequest;

	UseSkinDialog downloadDialog;

	InstallSkinDialog installDialog;

	private SkinSucceedDialog succeedDialog;

	private View.OnClickListener backClickListener = new BackClickListener(
			this);

	private HttpResultListener httpListener = new SkinDownloadCallback(this);

	private PointRefreshListener pointRefreshListener = new RefreshListener(
			this);

	private XListViewListener xListViewListener = new LoadMoreListener(this);

	private SkinActionListener adapterCallback = new SkinSelectionListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_skin_more);
		initData();
		// The request goes out before the views exist, and refreshSkinList must follow initViews
		// because it touches them. With skinList still empty it shows the placeholder, so the
		// visibility check below is true and startRefresh runs on it.
		fetchSkinList(1);
		initViews();
		refreshSkinList();
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.startRefresh();
		}
	}

	private void initData() {
		// Registered before fetchSkinList in onCreate, so the receiver is listening when the first
		// page request is sent.
		registerHttpReceiver();

		Intent i = getIntent();
		if (i != null) {
			Parcelable parcelableExtra = i.getParcelableExtra("download_skin");
			// Without this extra, groupId stays 0 and groupTitle stays null, so group 0 is
			// requested and the title text is left as laid out.
			if(parcelableExtra != null){
				skin = (DownloadSkin)parcelableExtra;
				groupId = skin.getGroupId();
				groupTitle = skin.getTitle();
			}
		}
		currentPage = 1;
		skinList = new ArrayList();

		handler = new SkinListHandler(this);

		skinPreferences = SkinPreference.getInstance(context);
		downloadStats = SundriesInfoPrefs.getInstance(context);
		skinResources = SkinResources.getInstance(context);
	}

	private void registerHttpReceiver() {
		// The receiver is created once and reused if this is called again.
		if (httpReceiver == null)
			httpReceiver = new HttpResultBroadReceiver(context, httpListener);
		httpReceiver.register();
	}

	final void refreshSkinList() {

		if (skinList.size() > 0) {
			titleView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(groupTitle)){
				titleView.setText(groupTitle);
			}
			skinAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			long _time = skinPreferences.getMoreSkinRefreshTime();
			// A stored time of 0 or less sets no refresh label.
			if (_time > 0) {
				listView.setRefreshTime(DateUtils.formatRelativeTime(context, _time,
						true));
			}
			refreshView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the refresh indicator only on whichever of the two views is visible.
	 */
	final void stopRefreshing() {
		if (listView.getVisibility() == View.VISIBLE) {
			listView.stopRefresh();
		}

		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.stopRefresh();
		}
	}

	void fetchSkinList(final int page) {
		// Cancelling the previous request leaves only the latest page in flight; a new SkinRequest
		// is built each time.
		if (skinListRequest != null) {
			skinListRequest.cancel();
		}
		skinListRequest = new SkinRequest(context);
		skinListRequest.requestSkins(page, groupId);
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.back_kind_skinTV);
		backView.setOnClickListener(backClickListener);
		backView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backView.getPaint().setAntiAlias(true);

		titleView = (TextView) findViewById(R.id.skin_type_titleTV);

		listView = (XListView) findViewById(R.id.more_skin_XListView);
		listView.setXListViewListener(xListViewListener);
		skinAdapter = new SkinDownloadAdapter(context, skinList);
		skinAdapter.setListener(adapterCallback);
		listView.setAdapter(skinAdapter);
		listView.setPullLoadEnable(false);
		listView.setDividerHeight(28);
		listView.setCacheColorHint(0);
		listView.setEnabled(false);

		refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
		refreshView.setListener(pointRefreshListener);

		rootLayout = (LinearLayout) findViewById(R.id.ll_root_moreskin_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops further HTTP results from reaching this finished screen, and
		// the dialogs are dismissed so none outlives it.
		unregisterHttpReceiver();
		dismissDialog(downloadDialog);
		dismissDialog(installDialog);
		dismissDialog(succeedDialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens SkinStoreActivity and finishes this screen, and the key still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentNavigator
					.openActivity(context, SkinStoreActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	final void showSkinDialog(final DownloadSkin skin) {
		// Built once and reused; each call resets its title, its preview and a new SkinUseListener
		// for this skin.
		if (downloadDialog == null) {
			downloadDialog = new UseSkinDialog(context,
					R.style.defaultDialogTheme);
		}

		downloadDialog.setTitle(skin.getBackgroundPath());
		downloadDialog.setPreview(skin.getPreviewPath());
		downloadDialog.setCallback(new SkinUseListener(this, skin));
		downloadDialog.show();
	}

	final void dismissDialog(final Dialog dialog) {
		if (dialog != null)
			dialog.dismiss();
	}

	final void startDownload(final DownloadSkin remoteSkin) {

		// The choice dialog closes, and installDialog serves as the progress indicator for the
		// download and install.
		dismissDialog(downloadDialog);
		showProgressDialog();
		final String skinUrl =remoteSkin.getUrl();

		HttpDownloader downloader = new HttpDownloader(context);
		downloader.setRequestUrl(skinUrl);

		// The skin derives the archive's local path from its URL.
		downloadPath = remoteSkin.getLocalPath(skinUrl);

		// Without storage (an empty or null path) nothing is downloaded, and the progress dialog
		// closes.
		if (StringUtils.isEmpty(downloadPath)) {
			showToast(context.getString(R.string.sdcard_not_exists));
			dismissDialog(installDialog);
			return;
		}

		// 如果皮肤已经存在，不要再下载了
		File localSkinFile = new File(downloadPath);
		double fileSize = FileUtils.getFileSize(downloadPath, 1);
		// A file that exists but has size 0 is downloaded again rather than applied.
		if (localSkinFile.exists() && fileSize > 0) {
			applySkin(remoteSkin);
		} else {
			
			// A new download starts only when this downloader reports no pending request, and
			// applySkin is not called here for a fresh download.
			if (!downloader.hasPendingRequest())
				downloader.download(skinUrl, downloadPath);
		}
	}

	private void unregisterHttpReceiver() {
		if (httpReceiver != null)
			httpReceiver.unregister();
	}

	private void clearSkinCache() {
		File skinCacheFolder = new File(context.getFilesDir() + "/skin/");
		// A missing folder is created; an existing one is emptied, which also removes the
		// previously unpacked skin under skin/downloadSkin/.
		if (!skinCacheFolder.exists())
			FileUtils.createDirectoryIfAbsent(skinCacheFolder.getPath());
		else
			FileUtils.deleteContents(skinCacheFolder);
	}

	final void showProgressDialog() {
		if (installDialog == null) {
			installDialog = new InstallSkinDialog(context,
					R.style.defaultDialogTheme);
		}
		installDialog.show();
	}

	/**
	 * The order matters: the cache is cleared and the folder ensured before unzipping, and reload
	 * runs after unzipping so it reads the new files. The list is fetched again afterwards. An
	 * archive that does not unpack is reported instead of the success dialog.
	 */
	void applySkin(DownloadSkin skin) {
		clearSkinCache();
		SkinPreference.ensureCustomSkinDir(context);
		boolean unzipped = unzipSkin(skin);
		dismissDialog(installDialog);
		skinResources.reload();
		fetchSkinList(1);
		if (unzipped)
			showSucceedDialog();
		else
			showToast(context.getString(R.string.downloadFail));
	}

	private boolean unzipSkin(DownloadSkin skin) {
		try {
			// Preferences are written only when unzip reports success; a false result or any
			// exception returns false and leaves them unchanged.
			if (FileUtils.unzip(downloadPath, context.getFilesDir()
					.getAbsolutePath() + "/skin/downloadSkin/")) {
				saveDownloadedSkin(skin, downloadPath);
				return true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void saveDownloadedSkin(DownloadSkin skin, String path) {
		// The text after the last separator is the file name; for example, a path ending in
		// /blue.zip gives "blue.zip" and the type "Download_blue.zip".
		String name = path.substring(path.lastIndexOf(File.separator) + 1);
		skinPreferences.setSkinPreview(skin.getPreviewPath());
		downloadStats.setSkinType("Download_" + name);
		skinPreferences.setSkinType(3);
		// The current-skin key is title and server id joined by "_", e.g. "Blue" and 7 give "Blue_7".
		skinPreferences.setSkinName(skin.getBackgroundPath()+"_"+skin.getSkinType());
	}

	public void showSucceedDialog() {
		// Built once with rootLayout and reused on later installs.
		if (succeedDialog == null) {
			succeedDialog = new SkinSucceedDialog(context,
					R.style.defaultDialogTheme, rootLayout);
		}
		succeedDialog.show();
	}

}
