package com.jalvavan.framework.image.source;

import android.content.Context;
import android.util.Log;

import com.jalvavan.framework.http.frame.SessionCookieManager;
import com.jalvavan.framework.image.util.CacheUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Implementation of ByteSource that works for local file system and remote.
 * 
 */
public class ResourceByteLoader implements ByteSource {
	/**
	 * Log tag is the simple class name, without the package.
	 */
	private static final String TAG = ResourceByteLoader.class.getSimpleName();

	protected Context context;
	protected SessionCookieManager sessionManager;

	/**
	 * Create a new ResourceByteLoader.
	 * 
	 * @param context
	 *            The application's Context.
	 */
	public ResourceByteLoader(Context context) {
		this.context = context;
		// The cookie manager comes from getInstance, so a session cookie stored after one download
		// is sent with later requests.
		sessionManager = SessionCookieManager.getInstance(context);
	}

	/**
	 * Reads the bytes from a file on disk.
	 * 
	 * @param file
	 *            The file to load
	 * @return byte[] The byte[] from the file, or null on failure.
	 */
	private byte[] readFileBytes(final File file) {
		// Stays null unless the whole file was read, so a read error returns null rather than
		// partial data.
		byte[] toReturn = null;
		if (file != null) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 1 KB chunks; only the first len bytes of each chunk are copied.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				toReturn = out.toByteArray();
			} catch (Exception e) {
				Log.e(TAG, "Error in read from file - " + file + " : " + e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		return toReturn;
	}

	/**
	 * Downloads the data and stores it in the given cache file.
	 * 
	 * @param urlString
	 *            String url of the bitmap image, never null
	 * @param cachefile
	 *            The cache file which to be access
	 * @return byte[] The downloaded bytes, or null on failure
	 */
	private byte[] downloadAndCache(final String urlString, final String cachefile) {
		byte[] bytes = null;
		BufferedByteReader in = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			// Sends the stored session cookie so this image request carries the same session as
			// the app's other requests.
			connection.setRequestProperty("Cookie", sessionManager.getCookie());
			in = new BufferedByteReader(this, new BufferedInputStream(connection.getInputStream(), 8 * 1024));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}

			// bytes is assigned only after the stream reaches end of data, so a broken download
			// leaves it null.
			bytes = out.toByteArray();
			// The cache file is written before the session cookie is stored.
			FileUtils.writeBytes(cachefile, bytes);
			storeSessionCookie(connection);
		} catch (final IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + urlString + " : " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}

			try {
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
			}
		}
		return bytes;
	}

	/**
	 * Keeps only Set-Cookie segments that contain PHPSESSID, passing each match to setCookie in
	 * order. Does nothing when the header is absent or empty.
	 */
	protected void storeSessionCookie(HttpURLConnection connection) {
		if (connection != null) {
			String session_value = connection.getHeaderField("Set-Cookie");
			Log.i(TAG, "session_value present = " + (session_value != null));
			if (StringUtils.isEmpty(session_value)) {
				return;
			}
			// Segments keep their leading space: "a=1; PHPSESSID=x" yields " PHPSESSID=x", which
			// still matches and is stored with the space.
			String[] cookies = session_value.split(";");
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].indexOf("PHPSESSID") >= 0) {
					sessionManager.setCookie(cookies[i]);
					Log.i(TAG, "PHPSESSID cookie stored");
				}
			}
		}
	}

	/**
	 * Loads the bytes from the given uri. Supports local filepaths, file URIs
	 * and remote http(s) urls. For remote urls the order of fetching content
	 * is as follows:
	 * 
	 * <ol>
	 * <li>Try loading from the disk cache.</li>
	 * <li>If not in cache, download and cache it.</li>
	 * </ol>
	 * 
	 * @param uri
	 *            The Strings pointing to a local file or remote address
	 * @return byte[] The byte[] from the URI contents, or null if not found
	 */
	@Override
	public byte[] fetchBytes(final String uri) {
		byte[] byteData = null;
		if (uri == null) {
			return byteData;
		}

		// The prefix test ignores case and surrounding whitespace, so "https" and " HTTP" also
		// take this branch.
		if (uri.trim().toLowerCase().startsWith("http")) {
			String cachefile = FileUtils.getExternalStoragePath() + "/DongFang/image/" + Long.toHexString(CacheUtils.computeCrc(CacheUtils.toBytes(uri)));
			// A cache hit skips the network entirely.
			byteData = FileUtils.readBytes(cachefile);
			if (byteData == null) {
				byteData = downloadAndCache(uri, cachefile);
			}
		} else if (uri.trim().toLowerCase().startsWith("file:")) {
			try {
				File file = new File(new URI(uri));
				if (file.exists() && file.canRead()) {
					byteData = readFileBytes(file);
				}
			} catch (URISyntaxException e) {
				Log.e(TAG, "Error in read from file - " + uri + " : " + e);
			}
		} else {
			// Anything that is neither http nor file: is treated as a plain path. A missing or
			// unreadable file yields null.
			File file = new File(uri);
			if (file.exists() && file.canRead()) {
				byteData = readFileBytes(file);
			}
		}
		return byteData;
	}
}
