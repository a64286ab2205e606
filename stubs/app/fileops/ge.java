/*
 * Stand-in for the obfuscated analytics SDK's log helper (outside code that
 * can't be had).
 */
package app.fileops;

import android.util.Log;

public class ge {
	/** warning */
	public static void a(String tag, String message) {
		Log.w(tag, message);
	}

	/** error */
	public static void b(String tag, String message) {
		Log.e(tag, message);
	}
}
