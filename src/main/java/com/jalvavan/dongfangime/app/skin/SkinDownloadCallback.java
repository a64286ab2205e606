package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.db.DownloadSkinDao;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.dongfangime.app.entity.SkinPair;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

/**
 * Serves both the paged skin-list request and single skin downloads; isSameRequest tells them
 * apart by URL.
 */
class SkinDownloadCallback implements HttpResultListener {

	final MoreSkinActivity activity;

	SkinDownloadCallback(MoreSkinActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reports a failure only for the skin whose URL matches; URLs matching no skin are ignored.
	 */
	private void markDownloadFailed(String url) {
		for (int i = 0; i < activity.skinList.size(); i++) {

			SkinPair pair = (SkinPair) activity.skinList.get(i);

			if (pair != null) {

				DownloadSkin skin;
				// firstSkinChosen records which half of the pair was tapped, so the lookup reads
				// that same slot.
				if (activity.firstSkinChosen) {
					skin = pair.getFirst();
				} else {
					skin = pair.getSecond();
				}

				if (skin != null && url.equals(skin.getUrl())) {
					activity.dismissDialog(activity.installDialog);
					activity.showToast(activity.context.getString(R.string.downloadFail));
					return;
				}
			}
		}
	}

	@Override
	public void onProgress(String url, long downloadSize, long totalSize, HttpResult result) {

	}

	@Override
	public void onCancel(String url, HttpResult response) {

		// A cancelled list request only stops the refresh indicator, with no toast, unlike onFailure.
		if (HttpChecker.isSameRequest(activity.skinListRequest, url)) {
			activity.stopRefreshing();
		}
		else
		{
			markDownloadFailed(url);
		}

	}

	@Override
	public void onSuccess(String url, String json, HttpResult response) {

		if (HttpChecker.isSameRequest(activity.skinListRequest, url)) {
			// The page number comes back in the result data; without it the reply is not
			// parsed.
			PagingGetListHttpExtendParam extendParam = (PagingGetListHttpExtendParam) response.getExtendParam();
			if (extendParam != null) {
				int page = extendParam.getPage();
				// Parsing runs off the UI thread; SkinListLoader posts the result to the
				// activity's handler.
				new Thread(new SkinListLoader(activity, json, page)).start();
			}
		} else {
			for (int i = 0; i < activity.skinList.size(); i++) {

				SkinPair pair = (SkinPair) activity.skinList.get(i);

				if (pair != null) {

					DownloadSkin skin;
					if (activity.firstSkinChosen) {
						skin = pair.getFirst();
					} else {
						skin = pair.getSecond();
					}

					if (skin != null && url.equals(skin.getUrl())) {
						DownloadSkinDao installer = new DownloadSkinDao(activity.context);
						// Set before install(), which receives the skin with this path already
						// filled in.
						skin.setPortraitPath(activity.downloadPath);
						installer.install(skin);
						// After install the download is counted, then the progress dialog shows
						// while the skin is applied.
						activity.skinListRequest.countSkinDownload(skin.getSkinType());
						activity.showProgressDialog();
						activity.applySkin(skin);

						return;
					}
				}
			}
		}

	}

	@Override
	public void onStart(String url, HttpResult response) {

	}

	@Override
	public void onFailure(String url, HttpResult response) {

		// Only the list request shows the server-connection toast; a skin download error goes
		// through markDownloadFailed.
		if (HttpChecker.isSameRequest(activity.skinListRequest, url)) {

			activity.showToast(activity.context.getString(R.string.serverConnectFail));
			activity.stopRefreshing();
		}
		else
		{
			markDownloadFailed(url);
		}

	}

}
