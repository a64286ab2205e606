package com.jalvavan.framework.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Static helpers for bitmap sizes, cache locations and byte comparisons.
 */
public class CacheUtils {
    public static int getBitmapByteCount(final Bitmap bitmap) {
        // Row stride times height. For example, 400-byte rows and a height of 50 give 20,000
        // bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Computes a CRC value of the byte[] using the lookup table.
     * 
     * @param buf The byte[] to do the calculation on
     * @return long The CRC from the byte[] contents
     */
    public static final long computeCrc(final byte[] buf) {
        // Starts at -1 (all bits set), indexes the table with the low 8 bits of crc XOR byte, and
        // returns without a final inversion.
        long crc = -1L;
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            crc = (crc >> 8) ^ crcTable[((int) crc ^ buf[i]) & 0xFF];
        }
        return crc;
    }

    private static long[] crcTable = new long[256];

    static {
        // The reflected CRC-64 (ECMA-182) polynomial, one entry per byte value.
        for (int i = 0; i < 256; i++) {
            long part = i;
            for (int j = 0; j < 8; j++) {
                part = (part >> 1) ^ ((part & 1) != 0 ? 0x95AC9329AC4BC9B5L : 0);
            }
            crcTable[i] = part;
        }
    }

    /**
     * Returns the cache file to be used for all caching disk access.
     * 
     * @param context The context to be used
     * @param uniqueName A String to append to the cache directory returned
     * @return File The cache directory
     */
    public static File getCacheFile(final Context context, final String uniqueName) {
        // Uses the external cache only while external storage is mounted, otherwise the app's
        // internal cache directory.
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? getExternalCacheDir(context).getPath() : context
                .getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Returns the external cache directory.
     * 
     * @param context The context to use
     * @return File The external cache directory
     */
    public static File getExternalCacheDir(final Context context) {
        // Builds <external storage>/Android/data/<package>/cache by hand.
        final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "/Android/data/"), context.getPackageName());

        return new File(dataDir, "/cache/");
    }

    /**
     * Returns true if the haystack starts with the needle, false otherwise.
     * 
     * @param needle The byte[] containing the data to match
     * @param haystack The byte[] of data to scan
     * @return boolean True if haystack starts with needle, false otherwise
     */
    public static boolean bytesStartWith(final byte[] needle, final byte[] haystack) {
        // An empty needle always matches. A needle longer than the haystack never matches.
        boolean same = false;

        final int length = needle.length;
        if (haystack.length >= length) {
            same = true;

            for (int i = 0; i < length; i++) {
                if (needle[i] != haystack[i]) {
                    same = false;
                    break;
                }
            }
        }

        return same;
    }

    /**
     * Converts a String in to a byte[] that represents it.
     * 
     * @param text The String to turn into a byte[]
     * @return byte[] The resulting byte[]
     */
    public static byte[] toBytes(final String text) {
        // Always uses the UTF-16LE form below.
        return toUtf16Bytes(text);
    }

    /**
     * Converts a String in to a UTF-16 (little endian) encoded byte[].
     * 
     * @param text The text to turn into a UTF16 byte[]
     * @return byte[] The resulting byte[]
     */
    public static byte[] toUtf16Bytes(final String text) {
        // Two bytes per char, low byte first, with no byte-order mark. For example, "A" (0x0041)
        // gives {0x41, 0x00}.
        byte[] textBytes = new byte[text.length() * 2];

        int count = 0;
        for (char c : text.toCharArray()) {
            textBytes[count++] = (byte) (c & 0x00FF);
            textBytes[count++] = (byte) (c >> 8);
        }

        return textBytes;
    }

}
