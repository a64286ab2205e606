/*
 * Recursively copies an asset folder tree into the file system with the same layout; any
 * IOException ends the copy and is reported as false.
 */
package com.jalvavan.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Copies the app's assets to files.
 */
public class AssetUtils {

	/** Copies assets/assetDir with everything under it to destParent/assetDir. */
	public static boolean copyAssets(Context context, String assetDir, String destParent) {
		try {
			copy(context.getAssets(), assetDir, new File(destParent, assetDir));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void copy(AssetManager assets, String path, File dest) throws IOException {
		String[] names = assets.list(path);
		// A path with no listed names is treated as a file, opened and written out. Files copied
		// before a failure stay in place.
		if (names == null || names.length == 0) {
			try (InputStream in = assets.open(path)) {
				FileUtils.writeStream(in, dest);
			}
		} else {
			for (String name : names) {
				copy(assets, path + "/" + name, new File(dest, name));
			}
		}
	}
}
