/*
 * Skin store screen with two tabs: a grid of local custom skins and a list of downloadable online
 * skins. Online data is requested through SkinRequest; results go through SkinStoreHandler, which
 * fills onlineSkins with pairs and calls refreshOnlineList. Picking an online skin opens
 * UseSkinDialog, whose callback calls downloadSkin. downloadSkin either reuses an existing file or
 * starts an HttpDownloader, and applySkin then unpacks the archive, updates the preferences and
 * reloads SkinResources. For local skins, a long press sets selectedCustomSkin, which
 * useCustomSkin and deleteCustomSkin act on. initData must run before initViews, because the views
 * take the adapters it creates.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.SkinActionListener;
import com.jalvavan.dongfangime.app.adapter.SkinDownloadAdapter;
import com.jalvavan.dongfangime.app.adapter.SkinGridAdapter;
import com.jalvavan.dongfangime.app.db.CustomSkinDao;
import com.jalvavan.dongfangime.app.db.DownloadSkinDao;
import com.jalvavan.dongfangime.app.request.SkinRequest;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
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

public class SkinStoreActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * Holds the skin type string, which is "Download_" plus the file name, "Custom_" plus the id,
	 * or "Default".
	 */
	private SundriesInfoPrefs skinPrefs;

	// tabs
	private final String localTabTag = "loacl";
	private final String onlineTabTag = "online";
	// tab顺序索引
	private final int localTabIndex = 0;
	/**
	 * Both indexes match the order in which initTabs adds the tabs: local first, online second.
	 */
	private final int onlineTabIndex = 1;
	// 标题索引对应值
	private final String pagerStateKey = "CurrentPager";
	// 默认
	private int currentTab = onlineTabIndex;

	// 网络请求
	SkinRequest skinLoader;
	/**
	 * Created once, registered in initData and unregistered in onDestroy.
	 */
	private HttpResultBroadReceiver resultReceiver;
	/**
	 * Set by downloadSkin and read later by downloadAndApply and unzipSkin, so only the most
	 * recently requested download is tracked.
	 */
	private String downloadPath;

	// 本地
	private GridView gridLocal;
	/**
	 * Holds SkinPair items. downloadAdapter holds this same list object, so it is always cleared
	 * and refilled in place and never replaced.
	 */
	List onlineSkins;
	/**
	 * Holds CustomSkin entries followed by one placeholder, so size 1 means there are no custom
	 * skins.
	 */
	List localSkins;
	private SkinPreference skinConfig;
	private SkinResources skinResources;
	/** 本地自定义皮肤加載器 */
	private CustomSkinDao localSkinStore;
	private String currentSkinName;
	String[] operateItems;

	// 在线
	private XListView downloadListView;
	private SkinDownloadAdapter downloadAdapter;
	private SkinGridAdapter customAdapter;
	private PointRefresh refreshView;

	SkinStoreHandler handler;
	/**
	 * Set by SkinSelectListener and read by notifyDownloadFailed.
	 */
	boolean firstSkinChosen;
	private SkinSucceedDialog useSucceedDialog;
	UseSkinDialog useSkinDialog;
	InstallSkinDialog installDialog;
	/**
	 * Set by a long press on the grid; useCustomSkin and deleteCustomSkin dereference it.
	 */
	CustomSkin selectedCustomSkin;
	private String customSkinDir;
	private TabHost tabHost;

	/**
	 * These initializers run before onCreate; each listener only stores this activity for later
	 * use.
	 */
	private PointRefreshListener refreshListener = new SkinStoreRefreshListener(
			this);

	/** 响应监听器 */
	private HttpResultListener resultListener = new SkinStoreHttpListener(this);

	/** 本地皮肤点击事件 */
	private AdapterView.OnItemClickListener gridItemClickListener = new SkinStoreItemClickListener(
			this);

	/** 皮肤长按事件 */
	private android.widget.AdapterView.OnItemLongClickListener gridItemLongClickListener = new SkinItemLongClickListener(
			this);

	/** 皮肤选择监听 */
	private SkinActionListener downloadSelectListener = new SkinSelectListener(
			this);

	/** 销毁对话框 */
	void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 下载后应用 */
	void downloadAndApply(DownloadSkin skin) {
		// Records the downloaded archive path on the skin, stores the skin through the DAO, counts
		// the download, then applies it. skinLoader is created by startLoader in onCreate.
		DownloadSkinDao installer = new DownloadSkinDao(context);
		skin.setPortraitPath(downloadPath);
		installer.install(skin);
		skinLoader.countSkinDownload(skin.getSkinType());
		applySkin(skin);
	}

	/** 下载完成操作 */
	private void handleDownloaded(DownloadSkin skin, String skinPath) {
		// Takes the text after the last separator; for example, "/x/y/abc.zip" gives "abc.zip".
		// With no separator, lastIndexOf returns -1 and the whole string is kept.
		String packageName = skinPath.substring(skinPath
				.lastIndexOf(File.separator) + 1);
		skinConfig.setSkinPreview(skin.getPreviewPath());
		skinPrefs.setSkinType("Download_" + packageName);
		// Type 3 marks a downloaded skin; the name stored below joins the background path and the
		// skin type with an underscore.
		skinConfig.setSkinType(3);
		skinConfig.setSkinName(skin.getBackgroundPath() + "_" + skin.getSkinType());
	}

	/** 应用皮肤 */
	private void applySkin(DownloadSkin skin) {
		// Order matters: the old files are removed, the new archive is unpacked, and then the IME
		// reloads so it reads the new files. An archive that does not unpack is reported, not
		// shown as applied.
		clearSkinDir();
		boolean unzipped = unzipSkin(skin);
		skinResources.reload();
		// The install dialog closes whether or not unpacking succeeded.
		dismissDialog(installDialog);
		if (unzipped)
			showSucceedDialog();
		else
			showToast(context.getString(R.string.downloadFail));
		// 适配器
		downloadAdapter.notifyDataSetChanged();

	}

	/** 解压皮肤文件 */
	private boolean unzipSkin(DownloadSkin skin) {
		String dir = context.getFilesDir().getAbsolutePath();
		// The target is under internal storage, inside the /skin/ folder that clearSkinDir has
		// just handled.
		String skinDir = dir + "/skin/downloadSkin/";
		SkinPreference.ensureCustomSkinDir(context);
		try {
			// Preferences are updated only after a successful unzip; an exception counts as
			// failure and returns false.
			boolean succeed = FileUtils.unzip(downloadPath, skinDir);
			if (succeed) {
				handleDownloaded(skin, downloadPath);
			}
			return succeed;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 下载皮肤 */
	void downloadSkin(DownloadSkin skin) {
		if (useSkinDialog != null) {
			useSkinDialog.dismiss();
		}
		// The install dialog is shown before the path is checked, so each branch below must
		// dismiss it or reach applySkin, which does.
		showInstallDialog();
		String url = skin.getUrl();
		HttpDownloader downloader = new HttpDownloader(context);
		downloader.setRequestUrl(url);
		downloadPath = skin.getLocalPath(url);
		// An empty local path leads to the "SD card not present" message, no download and no
		// install dialog.
		if (StringUtils.isEmpty(downloadPath)) {
			showToast(context.getString(R.string.sdcard_not_exists));
			dismissDialog(installDialog);
		} else {
			File desdir = new File(downloadPath);
			double size = FileUtils.getFileSize(downloadPath, 1);
			// An existing file with a non-zero size is applied at once, with no network request.
			if (desdir.exists() && size > 0) {
				applySkin(skin);
			} else if (!downloader.hasPendingRequest()) {
				downloader.download(url, downloadPath);
			}
		}
	}

	/** 显示皮肤使用对话框 */
	void showUseDialog(DownloadSkin skin) {
		// The dialog is built once and reused; the callback is replaced on every call so it
		// carries the skin picked last.
		if (useSkinDialog == null) {
			useSkinDialog = new UseSkinDialog(context,
					R.style.defaultDialogTheme);
		}
		useSkinDialog.setTitle(skin.getBackgroundPath());
		useSkinDialog.setPreview(skin.getPreviewPath());
		useSkinDialog.setCallback(new UseSkinCallbackImpl(this,skin));
		useSkinDialog.show();
	}

	/** 下载失败操作 */
	void notifyDownloadFailed(String url) {
		// Only the half selected by firstSkinChosen is compared, and the first match shows a
		// single toast and stops. A URL that matches nothing shows no message.
		for (int position = 0; position < onlineSkins.size(); position++) {
			SkinPair pair = (SkinPair) onlineSkins.get(position);
			if (pair != null) {
				DownloadSkin skin = null;
				if (firstSkinChosen) {
					skin = pair.getFirst();
				} else {
					skin = pair.getSecond();
				}
				if (skin != null && url.equals(skin.getUrl())) {
					showToast(context.getString(R.string.downloadFail));
					return;
				}
			}
		}
	}

	/** 初始化数据并注册响应接收广播 */
	private void initData() {
		skinResources = SkinResources.getInstance(context);
		localSkinStore = new CustomSkinDao(context);
		registerReceiver();
		handler = new SkinStoreHandler(this);
		localSkins = new ArrayList();
		onlineSkins = new ArrayList();
		customSkinDir = FileUtils.getExternalStoragePath()
				+ "/DongFang/skin/customSkin/";
		// Order matters here: SkinOperateClickListener maps index 0 to use and index 1 to delete.
		operateItems = new String[] {
				context.getString(R.string.immediate_use),
				context.getString(R.string.delete) };
		skinConfig = SkinPreference.getInstance(context);
		skinPrefs = SundriesInfoPrefs.getInstance(context);
		// 在线
		downloadAdapter = new SkinDownloadAdapter(context,
				onlineSkins);
		downloadAdapter.setListener(downloadSelectListener);
		// This must come after localSkinStore and skinConfig are set, because it reads both.
		reloadLocalSkins();
	}

	/** 初始化视图 */
	private void initViews() {
		// Builds the tabs and lists, using the adapters created by initData.
		initTabs();
		// 网络在线皮肤列表
		downloadListView = (XListView) findViewById(R.id.download_skin_XListView);
		downloadListView.setDividerHeight(28);
		downloadListView.setSelector(new ColorDrawable(0));
		// Pull gestures are off; while the list is empty, loading is shown through the
		// PointRefresh view instead.
		downloadListView.setPullLoadEnable(false);
		downloadListView.setPullRefreshEnable(false);
		// 本地的皮肤列表
		gridLocal = (GridView) findViewById(R.id.grid_local);
		gridLocal.setOnItemClickListener(gridItemClickListener);
		gridLocal.setOnItemLongClickListener(gridItemLongClickListener);
		gridLocal.setSelector(new ColorDrawable(0));
		refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
		refreshView.setListener(refreshListener);
		if (downloadAdapter != null) {
			downloadListView.setAdapter(downloadAdapter);
			downloadAdapter.notifyDataSetChanged();
		}
		refreshGridAdapter();
	}

	/** 初始化tab */
	private void initTabs() {
		tabHost = (TabHost) findViewById(R.id.tabHostheader);
		// A TabHost found by id must have setup called before any tab is added.
		tabHost.setup();
		View localView = LayoutInflater.from(context).inflate(
				R.layout.activity_skin_tab_widget, null);
		((TextView) localView.findViewById(R.id.title))
				.setText(context.getString(R.string.local_skin));
		tabHost.addTab(tabHost.newTabSpec(localTabTag)
				.setContent(R.id.custom_skin_LinearLayout)
				.setIndicator(localView));
		View onlineView = LayoutInflater.from(context).inflate(
				R.layout.activity_skin_tab_widget, null);
		((TextView) onlineView.findViewById(R.id.title))
				.setText(context.getString(R.string.online_skin));
		tabHost.addTab(tabHost.newTabSpec(onlineTabTag)
				.setContent(R.id.download_skin_LinearLayout)
				.setIndicator(onlineView));
		// The listener is attached only after the initial tab is set, so building the tabs never
		// runs onTabChanged, which could otherwise close the screen.
		tabHost.setCurrentTab(currentTab);
		tabHost.setOnTabChangedListener(this);
	}

	/** 刷新本地适配器 */
	private void refreshGridAdapter() {
		// reloadLocalSkins builds a new adapter each time, so the grid is given the new adapter
		// instead of just being notified.
		if (customAdapter != null) {
			gridLocal.setAdapter(customAdapter);
			customAdapter.notifyDataSetChanged();
		}
	}

	// 刷新网络皮肤
	final void refreshOnlineList() {
		// The list is shown when at least one pair exists; otherwise the refresh view takes its
		// place.
		if (onlineSkins.size() > 0) {
			downloadAdapter.notifyDataSetChanged();
			downloadListView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			downloadListView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏刷新 */
	final void hideRefresh() {
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.stopRefresh();
		}
	}

	/** 订阅接收广播 */
	private void registerReceiver() {
		if (resultReceiver == null) {
			resultReceiver = new HttpResultBroadReceiver(context,
					resultListener);
		}
		resultReceiver.register();
	}

	/** 请求在线皮肤 */
	final void startLoader() {
		// The request object is made lazily and reused; only the first page is requested.
		if (skinLoader == null) {
			skinLoader = new SkinRequest(context);
		}
		skinLoader.requestFirstPageSkins();
	}

	/** 清除文件夹 */
	private void clearSkinDir() {
		// If /skin/ is missing it is created; if it exists it is removed through
		// FileUtils.deleteFile.
		File skinDir = new File(context.getFilesDir() + "/skin/");
		if (!skinDir.exists()) {
			FileUtils.createDirectoryIfAbsent(skinDir.getPath());
		} else {
			FileUtils.deleteFile(skinDir);
		}
	}

	/** 重新加载皮肤 */
	private void reloadLocalSkins() {
		localSkins.clear();
		// The list is rebuilt from the DAO, filtered by the current skin name, then the
		// placeholder is appended. For example, 2 stored skins give size 3, with the placeholder
		// at position 2.
		List customSkins = localSkinStore.findSkins(skinConfig.getSkinName());
		if (customSkins != null && customSkins.size() > 0) {
			localSkins.addAll(customSkins);
		}
		CustomSkin addPlaceholder = new CustomSkin();
		localSkins.add(localSkins.size(), addPlaceholder);
		customAdapter = new SkinGridAdapter(
				context, localSkins);
	}

	private void unregisterReceiver() {
		if (resultReceiver != null) {
			resultReceiver.unregister();
		}
	}

	/** 删除皮肤 */
	final void deleteCustomSkin() {
		// The grid is refreshed only when the DAO reports a deletion, but the file removal and the
		// default restore below run either way.
		if (localSkinStore.delete(selectedCustomSkin.getSkinType())) {
			reloadLocalSkins();
			refreshGridAdapter();
		}
		FileUtils.deleteFile(selectedCustomSkin.getPortraitPath());
		currentSkinName = skinConfig.getSkinName();
		String skinName = selectedCustomSkin.getBackgroundPath();
		// When the deleted skin is the one in use, its copied files are cleared, the preferences
		// return to the default skin (type 1) and the resources reload.
		if (skinName.equals(currentSkinName)) {// 恢复默认皮肤
			String dir = context.getFilesDir() + "/skin/customSkin/";
			FileUtils.deleteContents(new File(dir));
			FileUtils.deleteFile(customSkinDir + skinName);
			skinPrefs.setSkinType("Default");// 默认
			skinConfig.setSkinType(1); // 终端默认皮肤
			skinResources.reload();
		}
	}

	/** 使用皮肤 */
	final void useCustomSkin() {
		// Incomplete skins are ignored. The list reloads because findSkins filters by skin name,
		// which saveSkinConfig has just changed; resources reload last so they read the new files
		// and settings.
		if (!selectedCustomSkin.isIncomplete()) {
			copyCustomSkinFiles();
			saveSkinConfig();
			reloadLocalSkins();
			refreshGridAdapter();
			skinResources.reload();// 从新加载皮肤
		}
	}

	/** 复制文件 */
	private void copyCustomSkinFiles() {
		// Same create-or-delete pattern as clearSkinDir, applied to the customSkin folder.
		File skinDir = new File(context.getFilesDir() + "/skin/customSkin/");
		if (!skinDir.exists()) {
			skinDir = FileUtils.createDirectoryIfAbsent(skinDir.getPath());
		} else {
			FileUtils.deleteFile(skinDir);
		}
		SkinPreference.ensureDownloadSkinDir(context);
		String srcDir = selectedCustomSkin.getPortraitPath();
		// portraitPath is used as a directory prefix and file names are appended directly, so it
		// must end with a separator; for example, "/a/b/" gives
		// "/a/b/custom_background_portrait.jpg".
		String src = srcDir + "custom_background_portrait.jpg";// 图片路径
		FileUtils.copyFile(src,
				skinDir.getPath() + "/" + "custom_background_portrait.jpg");
		src = srcDir + "cutom_preview.jpg";
		FileUtils.copyFile(src,
				skinDir.getPath() + "/" + "cutom_preview.jpg");
	}

	/** 使用皮肤保存设置 */
	private void saveSkinConfig() {
		int skinId = selectedCustomSkin.getSkinType();
		skinPrefs.setCustomSkinId(skinId);
		// For example, id 5 is stored as "Custom_5".
		skinPrefs.setSkinType("Custom_" + skinId); // 保存自定义皮肤
		skinConfig.setTextColor(selectedCustomSkin.getTextColorIndex());
		skinConfig.setSkinType(selectedCustomSkin.getVersion()); // 皮肤类型
		skinConfig.setSkinName(selectedCustomSkin.getBackgroundPath());// 皮肤名字
		skinConfig.setSkinPreview(selectedCustomSkin.getPreviewPath());// 预览图路径
		skinConfig.setBgAlpha(selectedCustomSkin.getBrightness());
		skinConfig.setKeyboardAlpha(selectedCustomSkin.getKeyAlpha()); // 皮肤透明度
		skinConfig.setBackgroundPath(selectedCustomSkin.getPortraitPath());// 背景图路径
	}

	/** 显示安装提示框 */
	private void showInstallDialog() {
		if (installDialog == null) {
			installDialog = new InstallSkinDialog(context,
					R.style.defaultDialogTheme);
		}
		installDialog.show();
	}

	/** 显示皮肤使用成功对话框 */
	public void showSucceedDialog() {
		// Built once, with the tab host as the anchor view whose layout changes drive
		// keyboard-based dismissal.
		if (useSucceedDialog == null)
			useSucceedDialog = new SkinSucceedDialog(context,R.style.defaultDialogTheme, tabHost);
		useSucceedDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_skin_store);
		// The order is data first, then the request, then views, which need the adapters from
		// initData.
		initData();
		startLoader(); // 开始加载在线皮肤
		initViews();
		refreshOnlineList();
		// The refresh animation starts only when the list is empty; hideRefresh stops it once the
		// handler gets a reply.
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.startRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and open dialogs are dismissed so nothing outlives the
		// destroyed activity.
		unregisterReceiver();
		dismissDialog(useSucceedDialog);
		dismissDialog(useSkinDialog);
		dismissDialog(installDialog);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onStart and before onResume, so onResume applies the restored
		// tab.
		currentTab = savedInstanceState.getInt(pagerStateKey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The local tab is rebuilt from the DAO, since skins may have been added on another
			// screen; the online tab only redraws.
			if (currentTab == localTabIndex) {
				reloadLocalSkins();
				refreshGridAdapter();
			} else if (currentTab == onlineTabIndex) {
				downloadAdapter.notifyDataSetChanged();
			}
			// Changing tabs here runs onTabChanged, which may close the screen when there are no
			// local skins.
			tabHost.setCurrentTab(currentTab);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(pagerStateKey, currentTab);
	}

	/** 标题改变 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals(localTabTag)) {
			currentTab = localTabIndex;
			// Size 1 means only the add placeholder, so the system skin screen opens in place of
			// this one.
			if (localSkins.size() == 1) { // 没有本地皮肤,进入系统皮肤
				IntentNavigator.openActivity(context, SkinResActivity.class);
				finish();
			}
		} else if (tabId.equals(onlineTabTag)) {
			currentTab = onlineTabIndex;
		}
	}
}
