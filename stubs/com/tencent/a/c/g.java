/*
 * Stand-in for the Tencent MID SDK's id store (outside code that can't be
 * had). It holds no id.
 */
package com.tencent.a.c;

import android.content.Context;

import com.tencent.a.b.b;

public class g {
	public static g a(Context context) {
		return new g();
	}

	/** the stored entity, none here */
	public b a() {
		return null;
	}
}
