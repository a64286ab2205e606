/*
 * Receives HTTP callbacks for the more-lexicon screen, where one listener serves two kinds of
 * request: the page-list request held by the activity's lexicon loader and per-item lexicon file
 * downloads, keyed by each item's download URL. List responses go to a LexiconPageLoader thread,
 * which reports back through the result handler. Download events are matched to their row by URL
 * and update that item's state and adapter row. A finished download is unzipped and its signature
 * compared before the row is marked installed, and every ended download is removed from
 * ActiveDownloads.lexiconIds and broadcast with "0".
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.dongfangime.app.util2.SignCodeParser;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

class MoreLexiconHttpListener implements HttpResultListener {
    final MoreLexiconActivity activity;

    MoreLexiconHttpListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgress(String requestKey, long current, long total, HttpResult result) {
        // Progress for a download marks the first row with that URL as downloading; list-request
        // progress is ignored.
        if (!HttpChecker.isSameRequest(activity.lexiconLoader, requestKey)) {
            for (int i = 0; i < activity.items.size(); i++) {
                LexiconDownloadItem item = (LexiconDownloadItem) activity.items.get(i);
                if (requestKey.equals(item.getDownloadUrl())) {
                    item.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
                    activity.adapter.refreshItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onStart(String requestKey, HttpResult result) {
        if (HttpChecker.isSameRequest(activity.lexiconLoader, requestKey)) {
            activity.stopRefreshing();
        }
    }

    @Override
    public void onSuccess(String requestKey, String content, HttpResult result) {
        // Rows are scanned in order and only the first with a matching URL is checked; if none
        // matches, nothing happens.
        if (!HttpChecker.isSameRequest(this.activity.lexiconLoader, requestKey)) {
            for (int i = 0; i < this.activity.items.size(); i++) {
                LexiconDownloadItem item = (LexiconDownloadItem) this.activity.items.get(i);
                if (requestKey.equals(item.getDownloadUrl())) {
                    checkLocalLexicon(i, item);
                    return;
                }
            }
        } else {
            // The page number travels in the request's extend param, so the parser thread and then
            // the handler know whether to replace or append.
            PagingGetListHttpExtendParam param = (PagingGetListHttpExtendParam) result.getExtendParam();
            int page = param.getPage();
            new Thread(new LexiconPageLoader(this.activity, content, page)).start();
        }
    }

    @Override
    public void onCancel(String requestKey, HttpResult result) {
        HttpChecker.isSameRequest(this.activity.lexiconLoader, requestKey);
    }

    @Override
    public void onFailure(String requestKey, HttpResult result) {
        // A failed download clears its active marker, broadcasts "0", resets its row and shows a
        // toast.
        if (!HttpChecker.isSameRequest(activity.lexiconLoader, requestKey)) {
            for (int i = 0; i < activity.items.size(); i++) {
                LexiconDownloadItem item = (LexiconDownloadItem) activity.items.get(i);
                if (requestKey.equals(item.getDownloadUrl())) {
                    ActiveDownloads.lexiconIds.remove(item.getCityId());
                    MoreLexiconActivity.callSendLexiconBroadcast(activity, item.getCityId(), "0");
                    item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
                    activity.adapter.refreshItem(i);
                    activity.showToast(activity.context.getString(R.string.downloadFail));
                    break;
                }
            }
        }

        // Runs for every failure, download failures included, so any refresh indicator stops too.
        activity.stopRefreshing();
    }

    //---------------------private methods---------------------

    private void checkLocalLexicon(int position, LexiconDownloadItem item){
        // Unzips the archive into the lexicon folder and deletes it, then reads the signature from
        // the file ending in the base name plus ".dcel" and the sign code from the one ending in
        // the base name plus ".xml"; if several files match, the last one listed wins.
        try {
            // Each download checks its own file, whichever started last.
            activity.filePath = LexiconDownloadItem.buildLocalPath(item.getDownloadUrl());
            File file = new File(activity.filePath);
            String name = file.getName();
            // Drops the last five characters of the file name: a 12-character name keeps its first
            // 7. A name shorter than five characters throws and ends in markFailed.
            String fileName = name.substring(0, name.length() - 5);
            String lexiconPath = FileUtils.getExternalStoragePath() + "/DongFang/lexicon/";
            String sign = null, xml = null;
            if (FileUtils.unzip(activity.filePath, lexiconPath)) {
                FileUtils.deleteFile(activity.filePath);
                // listFiles can return null, in which case the loop throws and the catch marks the
                // row failed.
                File[] files = new File(lexiconPath).listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(fileName + ".dcel")) {
                        sign = FileUtils.readFileText(files[i]);
                    } else if (files[i].getName().endsWith(fileName + ".xml")) {
                        xml = SignCodeParser.readSignCode(files[i]);
                    }
                }
            }
            // Matching non-empty values mark the row installed. Otherwise it still counts as
            // installed when no XML file of that name exists but a signature was read; a failed
            // unzip leaves sign null and so always fails.
            if (StringUtils.isEmpty(sign) || StringUtils.isEmpty(xml)
                    || !sign.equals(xml.trim())) {
                File f = new File(lexiconPath + fileName + ".xml");
                if (!f.exists() && sign != null) {
                    markInstalled(position, item);
                } else {
                    markFailed(position, item);
                }
            } else {
                markInstalled(position, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            markFailed(position, item);
        } finally {
            // Runs after success, failure and exception alike, so the item never stays listed as
            // active.
            ActiveDownloads.lexiconIds.remove(item.getCityId());
            MoreLexiconActivity.callSendLexiconBroadcast(activity, item.getCityId(), "0");
        }
    }

    private void markInstalled(int position, LexiconDownloadItem item){
        item.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADED);
        this.activity.adapter.refreshItem(position);
    }

    /**
     * Unlike markInstalled, also shows the download-failed toast.
     */
    private void markFailed(int position, LexiconDownloadItem item){
        item.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
        this.activity.adapter.refreshItem(position);
        activity.showToast(activity.context.getString(R.string.downloadFail));
    }
}
