/*
 * Static file helpers built on java.io: checks, recursive delete, byte and text reads and writes,
 * bitmap saving, and zip packing and unpacking. Most writes end in writeStream and copy, which
 * create parent folders and move data through one buffer. Failures are mostly returned as false or
 * null rather than thrown; zip is the exception.
 */
package com.jalvavan.framework.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * File and folder helpers; paths are plain strings.
 */
public class FileUtils {

	/** The external storage root without a trailing slash, or "" when it is not mounted. */
	public static String getExternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Size of the file in units of 1024^unit bytes, 0 when missing. */
	public static double getFileSize(String path, int unit) {
		// File.length is 0 for a missing file. A 3 MiB file gives 3.0 with unit 2 and 3072.0 with
		// unit 1.
		return new File(path).length() / Math.pow(1024, unit);
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(String path) {
		if (path != null) {
			deleteFile(new File(path));
		}
	}

	public static void deleteFile(File file) {
		if (file != null) {
			// Contents go first because File.delete fails on a folder that is not empty;
			// deleteContents and deleteFile recurse into each other.
			deleteContents(file);
			file.delete();
		}
	}

	/** Empties a folder and keeps it. */
	public static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		// listFiles is null for a plain file or an unreadable folder, which leaves nothing to
		// empty.
		if (files != null) {
			for (File file : files) {
				deleteFile(file);
			}
		}
	}

	public static File createDirectoryIfAbsent(String path) {
		return createDirectoryIfAbsent(new File(path));
	}

	public static File createDirectoryIfAbsent(File dir) {
		// The mkdirs result is ignored, so the folder is returned whether or not it exists
		// afterwards.
		dir.mkdirs();
		return dir;
	}

	public static boolean copyFile(String src, String dst) {
		try (InputStream in = new FileInputStream(src)) {
			writeStream(in, new File(dst));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The file's bytes, or null when it cannot be read. */
	public static byte[] readBytes(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** The file's UTF-8 text, or null when it cannot be read. */
	public static String readFileText(File file) {
		byte[] bytes = readBytes(file.getPath());
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** Writes bytes to path, creating its folders; a failure is only logged. */
	public static void writeBytes(String path, byte[] bytes) {
		try {
			writeStream(new ByteArrayInputStream(bytes), new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves the bitmap as dir/fileName, PNG or JPEG by its extension; returns its path or null. */
	public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
		File file = new File(createDirectoryIfAbsent(dir), fileName);
		try (OutputStream out = new FileOutputStream(file)) {
			// Chosen by the lower-cased name, so ".PNG" is PNG and any other name is JPEG; PNG
			// ignores the quality 100.
			bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	/** Extracts the zip archive into dir; false when it cannot be read. */
	public static boolean unzip(String zipPath, String dir) {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// writeStream leaves the stream open so getNextEntry can go on; reading stops
					// at the end of the current entry.
					writeStream(in, file);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Packs the files under srcDir, with paths relative to it, into zipPath. */
	public static void zip(String srcDir, String zipPath) throws IOException {
		File zipFile = new File(zipPath);
		zipFile.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			addToZip(out, new File(srcDir), "");
		}
	}

	private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Folders become name prefixes, e.g. srcDir/a/b.txt is stored as "a/b.txt"; an
				// empty folder adds no entry.
				addToZip(out, file, prefix + file.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(prefix + file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					copy(in, out);
				}
				out.closeEntry();
			}
		}
	}

	/** Writes the rest of in to file, creating its folders; in stays open. */
	static void writeStream(InputStream in, File file) throws IOException {
		// FileOutputStream truncates any existing file at this path.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Reads up to 8 KB at a time until read returns no bytes.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
