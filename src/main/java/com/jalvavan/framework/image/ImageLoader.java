package com.jalvavan.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalvavan.framework.image.source.ResourceByteLoader;
import com.jalvavan.framework.image.util.CacheUtils;
import com.jalvavan.framework.utils.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) URLs, file URIs or paths into ImageViews. The bytes come from
 * ResourceByteLoader, which keeps downloads in its disk cache, on worker threads; the decoded
 * bitmaps are kept in memory. A view shows the loading image until its bitmap is ready, and the
 * failure image when none can be had.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final ResourceByteLoader source;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String uri, Bitmap bitmap) {
			return CacheUtils.getBitmapByteCount(bitmap);
		}
	};
	/** The uri each view was last asked to show, so that a late answer for an older one is dropped. */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private int loadingImage;
	private int failureImage;

	private ImageLoader(Context context) {
		source = new ResourceByteLoader(context);
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setFailureImage(int resId) {
		failureImage = resId;
	}

	public void displayImage(ImageView view, String uri) {
		displayImage(view, uri, null);
	}

	/**
	 * Shows the image at uri in view; placeholder, when given, shows instead of the loading image
	 * until then.
	 */
	public void displayImage(final ImageView view, final String uri, Bitmap placeholder) {
		requests.put(view, uri);
		Bitmap cached = uri == null ? null : cache.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (placeholder != null) {
			view.setImageBitmap(placeholder);
		} else if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final int failure = failureImage;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = source.fetchBytes(uri);
				final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bitmap != null) {
					cache.put(uri, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (requests.get(view) != uri) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else if (failure != 0) {
							view.setImageResource(failure);
						}
					}
				});
			}
		});
	}

	/**
	 * Drops the image at uri from memory and, for a download, from the disk cache, so that the next
	 * display loads it anew.
	 */
	public void clearCache(String uri) {
		cache.remove(uri);
		if (uri.trim().toLowerCase().startsWith("http")) {
			new File(FileUtils.getExternalStoragePath() + "/DongFang/image/" + Long.toHexString(CacheUtils.computeCrc(CacheUtils.toBytes(uri)))).delete();
		}
	}
}
