/*
 * Carries out a user-lexicon sync whenever the "DONGFANG_BROADCAST_ACTION_USER_SYN" broadcast
 * arrives. onReceive reads the login id and asks for download URLs, on any network for a manual
 * sync or only on Wi-Fi for an automatic one. handleDownloadUrls takes a JSON reply and starts one
 * archive download. SyncHandler messages 12 and 13 merge the data, zip the mobile folder and
 * upload it, using this object's package-visible fields. handleSyncResult closes the run: on
 * status "true" it records the time, deletes the temporary folders and posts the success message;
 * on any other status it posts failure.
 */
package com.jalvavan.dongfangime.app.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.request.DownloadUrlRequest;
import com.jalvavan.dongfangime.ime.InputModeManager;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseBroadcastReceiver;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.entity.FileEntity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.NetworkUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.imejni.LexiconOperation;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户同步广播接收
 **/
public class SynchronousBroadcastReceiver extends BaseBroadcastReceiver{
	
	/**
	 * These JSON keys are read from server replies: status in handleSyncResult, and url_pc and
	 * url_mob in handleDownloadUrls.
	 */
	private final String statusKey = "status";
	
	private final String pcUrlKey = "url_pc";
	
	private final String mobUrlKey = "url_mob";
	
	/**
	 * These message codes must match the case labels 12 to 15 in SyncHandler.
	 */
	private final int prepareMsg = 12;
	
	private final int uploadMsg = 13;
	
	private final int successMsg = 14;
	
	private final int failureMsg = 15;
	private HttpResultBroadReceiver resultReceiver;
	private SundriesInfoPrefs userInfoStore;
	private LexiconPreference  lexiconStore;
	/**
	 * Created lazily by requestSync and reused for later requests.
	 */
	DownloadUrlRequest urlRequest;
	
	//用户lexiconManager
	LexiconOperation lexiconOperation;
	
	String  pcDownloadUrl;
	
	String  mobDownloadUrl;
	
	String  pcLexiconDir;
	
	String  mobLexiconDirPath;
	
	private String pcZipPath;
	
	String mobZipPath;
	
	/**
	 * Set by SyncHandler on message 12 and null until then; message 13 and clearTempFiles both use
	 * it.
	 */
	File mobLexiconDir;
	
	String uploadDir;
	
	String uploadUrl;
	
	String userId;
	
	InputModeManager imeState;
	
	Context receiverContext;
	
	private final String fileKey = "file";
	
	private final String uidKey = "uid";
	
	/**
	 * Upload archive name suffix; the full path is uploadDir + userId + zipSuffix.
	 */
	String zipSuffix = "_mob.zip";
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so this receiver
	 * must be constructed on a thread that has one.
	 */
	Handler handler = new SyncHandler(this);
	
	public SynchronousBroadcastReceiver(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		// receiverContext must be set before registerResultReceiver, which hands it to the result
		// receiver; resultListener is a field initialiser, so it already exists at this point.
		this.receiverContext = context;
		registerResultReceiver();

		uploadUrl = "http://api.sync.example/user/post_file";
		pcLexiconDir = FileUtils.getExternalStoragePath() + "/DongFang/pclexicon/";
		mobLexiconDirPath = FileUtils.getExternalStoragePath() + "/DongFang/moblexicon/";
		uploadDir = FileUtils.getExternalStoragePath() + "/DongFang/upload/";
		userInfoStore = SundriesInfoPrefs.getInstance(receiverContext);
		lexiconStore = LexiconPreference.getInstance(receiverContext);
		lexiconOperation = LexiconOperation.getCachedInstance();
		imeState = InputModeManager.getInstance();

		if (lexiconOperation == null)
			lexiconOperation = LexiconOperation.getInstance();
	}

	@Override
	public IntentFilter createIntentFilter() {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("DONGFANG_BROADCAST_ACTION_USER_SYN");
		
		return filter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// Read again on every broadcast, so joinPaths and uploadZip use the id of the latest
		// request.
		userId = userInfoStore.getLoginId();

		boolean isAutoSync = intent.getBooleanExtra(
				"IsAutoSynchronous", false);

		// With no network nothing happens. A manual sync goes ahead on any connection; an
		// automatic one needs Wi-Fi.
		if (NetworkUtils.isNetworkAvailable(receiverContext)) {
			if(!isAutoSync)
				requestSync(userId);
			else if(isAutoSync&&NetworkUtils.isWifiConnected(receiverContext))
				requestSync(userId);
		}
	}
	
	private void registerResultReceiver()
	{
		// The result receiver is built once, but register is called on every call.
		if(resultReceiver == null)
			resultReceiver = new HttpResultBroadReceiver(receiverContext, resultListener);
		
		resultReceiver.register();
	}
	
	/**
	 * 请求服务器同步用户数据
	 * @param uid
	 */
	private void requestSync(String uid)
	{
		if(urlRequest == null)
			urlRequest = new DownloadUrlRequest(receiverContext);
		urlRequest.requestDownloadUrl(uid);
	}
	
	private HttpResultListener resultListener 
	            = new SyncResultListener(this);
	
	/**
	 * 将多个字符串拼接
	 */
	final String joinPaths(String path1, String path2, String suffix) {
		
		// No separator is inserted, so path1 must end with "/". For example, ("/x/upload/", "42",
		// "_mob.zip") gives "/x/upload/42_mob.zip", and a null path1 becomes the text "null".
		StringBuilder stringBuilder = new StringBuilder(String.valueOf(path1));
		stringBuilder.append(path2);
		stringBuilder.append(suffix);
		
		return stringBuilder.toString();
	}
	
	/**
	 * 下载
	 */
	final void downloadFile(String desPath, String url)
	{
		HttpDownloader downloader = new HttpDownloader(receiverContext);
		downloader.setRequestUrl(url);
		
		// When hasPendingRequest reports true, nothing is downloaded and the call returns
		// silently.
		if(!downloader.hasPendingRequest())
			downloader.download(url, desPath);
	}
	
	final void handleSyncResult(String responseJson) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(responseJson);
		String state = JsonUtils.getString(jsonObject, statusKey);
		
		// With a missing or empty status, neither message is posted, so no outcome broadcast is
		// sent.
		if(StringUtils.isEmpty(state))
			return;
		
		// Only the exact text "true" counts as success; "false" or "1" posts failure.
		if(state.equals("true"))
		{
			recordSyncTime();
			clearTempFiles();
			handler.sendEmptyMessage(successMsg);
		}
		else
			handler.sendEmptyMessage(failureMsg);
	}
	
	/**
	 * 解压文件
	 */
	final boolean extractZip(String zipPath, String saveDir)
	{
		boolean success = false;
		
		try {
			// The archive is deleted afterwards in every case, even if it was missing or unzipping
			// failed; the method then returns false.
			if (FileUtils.fileExists(zipPath))
				success = FileUtils.unzip(zipPath, saveDir);

		} catch (Exception e) {
			e.printStackTrace();
		}

		FileUtils.deleteFile(zipPath);
		
		return success;
	}
	
	/**
	 * 准备临时文件夹
	 */
	final File ensureDirectories()
	{
		// All three working folders are created, but only the mobile one is returned, for
		// SyncHandler to list and zip.
		File pcDictPro = new File(pcLexiconDir);
		if (!pcDictPro.exists())
			pcDictPro.mkdirs();

		File mobileDictPro = new File(mobLexiconDirPath);
		if (!mobileDictPro.exists())
			mobileDictPro.mkdirs();

		File zipDir =  new File(uploadDir);
		
		if (!zipDir.exists())
			zipDir.mkdirs();
		
		return mobileDictPro;
	}
	
	/**
	 * 产生本地路径
	 * @param webPath
	 * @param localDir
	 * @return
	 */
	public String buildLocalPath(String webPath, String localDir) 
	{
		if (webPath == null)
			return null;

		File dir = new File(localDir);

		// If localDir exists as a plain file, mkdirs cannot turn it into a folder, the check below
		// fails, and the method returns null.
		if (!dir.exists() || (dir.exists() && (!dir.isDirectory()))) 
			dir.mkdirs();

		if (dir.exists() && dir.isDirectory()) 
		{
			String[] array = webPath.split("/");
			String filePath = localDir + array[array.length - 1];

			return filePath;
		}

		return null;
	}
	
	final void handleDownloadUrls(String jsonStr) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(jsonStr);
		pcDownloadUrl = JsonUtils.getString(jsonObject, pcUrlKey);
		mobDownloadUrl = JsonUtils.getString(jsonObject, mobUrlKey);

		// Both paths are computed, and their folders created, before either URL is checked for
		// emptiness.
		pcZipPath = buildLocalPath(pcDownloadUrl, pcLexiconDir);
		mobZipPath = buildLocalPath(mobDownloadUrl, mobLexiconDirPath);
		
		// Only one archive is downloaded per reply, and the PC URL wins: with both URLs present,
		// only the PC archive is fetched. With neither present, failure is posted.
		if (!StringUtils.isEmpty(pcDownloadUrl))
			downloadFile(pcZipPath, pcDownloadUrl);
		
		else if (!StringUtils.isEmpty(mobDownloadUrl))
			downloadFile(mobZipPath, mobDownloadUrl);
		
		else 
			handler.sendEmptyMessage(failureMsg);
	}
	
	/**
	 * 删除缓存文件
	 */
	final void clearTempFiles()
	{
		// mobLexiconDir is the folder from the last message 12; the other two are rebuilt from
		// their paths.
		FileUtils.deleteFile(mobLexiconDir);
		FileUtils.deleteFile(new File(pcLexiconDir));
		FileUtils.deleteFile(new File(uploadDir));
	}
	
	/**
	 * 上传完成与记录时间
	 */
	private void recordSyncTime()
	{
		lexiconStore.setUpdateStates(true);
		lexiconStore.setLastUpdateTime(System.currentTimeMillis());
	}
	
	/**
	 * 上传压缩包
	 */
	final void uploadZip()
	{
		// Each upload builds a new request object; the upload is skipped when one is already
		// pending for uploadUrl.
		DownloadUrlRequest uploader = new DownloadUrlRequest(receiverContext);
		uploader.setRequestUrl(uploadUrl);

		if (uploader.hasPendingRequest())
			return;

		// The archive is sent under form field "file" together with a "uid" field that holds
		// userId.
		FileEntity fileEntity = new FileEntity(
				joinPaths(uploadDir, userId, zipSuffix), fileKey);

		NameValuePair nameValue = new BasicNameValuePair(uidKey, userId);

		uploader.sendIfValid(uploadUrl, fileEntity, nameValue);
	}
}
