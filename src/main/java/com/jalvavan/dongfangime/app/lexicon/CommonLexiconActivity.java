/*
 * Lists common lexicons and downloads them, handling network events through the BaseActivity
 * onHttp* callbacks instead of a receiver. onCreate builds the list and adapter, binds the views
 * and starts a CommonWordsRequest. Each callback uses HttpChecker.isSameRequest with loader to
 * tell the list request from a lexicon download, and downloads are matched to rows by download
 * URL. A download starts in startDownload with a "1-<id>" broadcast, is marked downloading in
 * onHttpProgress, and ends in checkLocalLexicon after success or in onHttpFailure; both drop the
 * id from ActiveDownloads and broadcast "0-<id>". The underlined link opens
 * LexiconPrimaryActivity.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.LexiconListActionListener;
import com.jalvavan.dongfangime.app.adapter.LexiconListAdapter;
import com.jalvavan.dongfangime.app.request.CommonWordsRequest;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.util2.SignCodeParser;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用词库
 * 
 */
public class CommonLexiconActivity extends BaseActivity implements View.OnClickListener {

    private XListView listView;

    private TextView downloadMoreButton;

    private PointRefresh refreshView;

    /**
     * Holds LexiconDownloadItem rows; the adapter and every callback share this instance and cast
     * each element.
     */
    List lexiconList;

    private CommonWordsRequest loader;

    LexiconListAdapter lexiconAdapter;

    /**
     * Computed once, when the activity object is constructed.
     */
    private String saveDir = FileUtils.getExternalStoragePath()+"/DongFang/lexicon/";

    /**
     * Overwritten by every startDownload and check, so it only holds the latest path.
     */
    private String localPath;

    private void checkLocalLexicon(int position, LexiconDownloadItem item) {
    	// Rebuilt from the item's own URL, so the right archive is unpacked even if another
    	// startDownload has changed localPath since.
    	localPath = LexiconDownloadItem.buildLocalPath(item.getDownloadUrl());
    	String content = null;
    	String xmlContent = null;
        try {
        	// If unzip fails, content and xmlContent stay null, so the row is reset and the
        	// failure toast shown.
        	if (FileUtils.unzip(localPath, saveDir)) {
        		File localFile = new File(localPath);
        		String fileName = localFile.getName();
        		String needRemove = ".dcel";
        		// Strips the five-character suffix, e.g. "310.dcel" becomes "310", used to find
        		// "310.dcel" and "310.xml"; a shorter name throws and lands in the catch branch.
        		fileName = fileName.substring(0, fileName.length() - needRemove.length());
        		
				FileUtils.deleteFile(localPath);
				File directory = new File(saveDir);
				File[] files = directory.listFiles();
				// Scans the whole shared folder; when several files match, the last one listed
				// wins.
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().endsWith(fileName + ".dcel")) {
						content = FileUtils.readFileText(files[i]);
					} else if (files[i].getName().endsWith(fileName + ".xml")) {
						xmlContent = SignCodeParser.readSignCode(files[i]);
					}
				}
			}
        	
			// Only the sign code is trimmed, so the .dcel text must match it exactly.
			if (!StringUtils.isEmpty(content) && !StringUtils.isEmpty(xmlContent) && content.equals(xmlContent.trim())) {
				item.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADED);
				lexiconAdapter.refreshItem(position);
			} else {
				item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
				lexiconAdapter.refreshItem(position);
				showToast(context.getString(R.string.downloadFail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is treated like a mismatch: the row goes back to not downloaded.
			item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
			lexiconAdapter.refreshItem(position);
			showToast(context.getString(R.string.downloadFail));
		} finally {
			// Runs on every path, so the id always leaves ActiveDownloads and the end broadcast
			// pairs with the start one.
			ActiveDownloads.lexiconIds.remove(item.getCityId());
			sendLexiconBroadcast(item.getCityId(), "0");
		}
    }

    /**
     * An empty URL does nothing and sends no broadcast. Without storage the row is put back and the
     * end broadcast sent. checkLocalLexicon takes each item's own path again from its URL.
     */
    private void startDownload(LexiconDownloadItem item) {

        String address = item.getDownloadUrl();
        if (!StringUtils.isEmpty(address)) {
        	sendLexiconBroadcast(item.getCityId(), "1");
        	HttpDownloader downloader = new HttpDownloader(context);
        	
        	localPath = LexiconDownloadItem.buildLocalPath(address);
        	if (StringUtils.isEmpty(localPath)) {
        		showToast(context.getString(R.string.sdcard_not_exists));
        		item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
        		lexiconAdapter.refreshItem(lexiconList.indexOf(item));
        		sendLexiconBroadcast(item.getCityId(), "0");
        		return;
        	}
        	
        	downloader.setRequestUrl(address);
        	if (!downloader.hasPendingRequest()) {
        		downloader.download(address, localPath);
        	}
        }
    }

    /**
     * 供同包监听器调用
     */
    static void callStartDownload(CommonLexiconActivity activity, LexiconDownloadItem item) {
        activity.startDownload(item);
    }

    /**
     * 发送词库广播
     * @param id 词库 id
     * @param operId "1"-开始下载；"0"-下载结束或取消
     */
    private void sendLexiconBroadcast(String id,String operId) {
    	Intent intent = new Intent("BROADCAST_ACTION_ADDORREMOVE_LIEXICON");
    	// Builds "1-<id>" or "0-<id>", e.g. id "310" with operId "0" gives "0-310"; any other
    	// operId sends the action without a lexiconId extra.
    	if ("1".equals(operId)) {
    		intent.putExtra("lexiconId", "1"+"-"+id);
		} else if ("0".equals(operId)) {
			intent.putExtra("lexiconId", "0"+"-"+id);
		}
        sendBroadcast(intent);
    }

    private PointRefreshListener refreshListener = new CommonRefreshListener(this);

    private LexiconListActionListener adapterListener = new CommonDownloadListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new CommonItemClickListener(this);

    /**
     * 取消之前的请求并重新请求常用词库
     */
    final void requestCommonWords() {

        // The old request is cancelled before loader is replaced, so from then on isSameRequest
        // compares against the new loader.
        if (null != loader) {
            loader.cancel();
        }

        loader = new CommonWordsRequest(context);
        loader.requestCommonWords();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        downloadMoreButton = (TextView) findViewById(R.id.downloadMoreKindBTN);
        downloadMoreButton.setVisibility(View.VISIBLE);
        // Underlines the text so it looks like a link.
        downloadMoreButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        downloadMoreButton.getPaint().setAntiAlias(true);

        downloadMoreButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.xlistView_contactsList);
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(refreshListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(lexiconAdapter);

    }

    private void initAdapter() {

        lexiconList = new ArrayList<LexiconDownloadItem>();
        lexiconAdapter = new LexiconListAdapter(context, lexiconList);
        // The action listener is attached here, so initAdapter must run before initViews binds the
        // adapter.
        lexiconAdapter.setListener(adapterListener);
    }

    /**
     * 更新列表显示/隐藏
     */
    private void updateListVisibility() {

        if (lexiconList.size() > 0) {
            lexiconAdapter.notifyDataSetChanged();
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
    public void stopRefreshIfVisible() {

        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }

    @Override
    protected void onHttpProgress(String address, long totalSize, long progress, HttpResult httpResult) {

        super.onHttpProgress(address, totalSize, progress, httpResult);

        // Any address other than the list request is a lexicon download; the first row with that
        // URL is marked downloading and redrawn, then the loop stops.
        if (!HttpChecker.isSameRequest(loader, address)) {
            for (int i = 0; i < lexiconList.size(); i++) {
            	LexiconDownloadItem item = (LexiconDownloadItem) lexiconList.get(i);
                if (address.equals(item.getDownloadUrl())) {
                    item.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
                    lexiconAdapter.refreshItem(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onHttpStart(String address, HttpResult httpResult) {

        super.onHttpStart(address, httpResult);
    }

    @Override
    protected void onHttpSuccess(String address, String result, HttpResult httpResult) {

        super.onHttpSuccess(address, result, httpResult);

        if (HttpChecker.isSameRequest(loader, address)) {
            // parseCommonWords fills lexiconList in place; with rows the list is shown, otherwise
            // only the refresh animation stops and the placeholder stays.
            CommonWordsRequest.parseCommonWords(context, lexiconList, result);
            if (null != lexiconList && lexiconList.size() > 0) {
                updateListVisibility();
            } else {
                stopRefreshIfVisible();
            }
        } else {
            // A finished download is verified for the first row whose URL matches; an address with
            // no row is ignored.
            for (int i = 0; i < lexiconList.size(); i++) {
            	LexiconDownloadItem item = (LexiconDownloadItem) lexiconList.get(i);
                if (address.equals(item.getDownloadUrl())) {
                	checkLocalLexicon(i, item);
                     break;
                 }
            }
        }
    }

    @Override
    protected void onHttpCancel(String address, HttpResult httpResult) {

        super.onHttpCancel(address, httpResult);

        // Only a cancelled list request stops the refresh animation; a cancelled download changes
        // nothing here.
        if (HttpChecker.isSameRequest(loader, address)) {
            stopRefreshIfVisible();
        }
    }
    
    @Override
    protected void onHttpFailure(String address, HttpResult httpResult) {
    	super.onHttpFailure(address, httpResult);
    	if (!HttpChecker.isSameRequest(loader, address)) {
    		// Only the match is removed from ActiveDownloads, gets an end broadcast and is marked
    		// failed; other downloads go on.
    		for (int i = 0; i < lexiconList.size(); i++) {
    			LexiconDownloadItem item = (LexiconDownloadItem) lexiconList.get(i);
    			if (address.equals(item.getDownloadUrl())) {
    				ActiveDownloads.lexiconIds.remove(item.getCityId());
    				sendLexiconBroadcast(item.getCityId(), "0");
    				item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
    				lexiconAdapter.refreshItem(i);
    				showToast(context.getString(R.string.downloadFail));
    				break;
    			}
    		}
		}
    	// Runs for every failure, including the loader's.
    	stopRefreshIfVisible();
    }

    @Override
    public void onClick(View v) {

        // Only the underlined link is registered with this listener.
        switch (v.getId()) {
            case R.id.downloadMoreKindBTN:
                transferToActivity(LexiconPrimaryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_lexicon_common);
        initAdapter();
        initViews();
        // The request starts before updateListVisibility; the list is still empty, so the refresh
        // view normally shows.
        requestCommonWords();
        updateListVisibility();

        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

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
