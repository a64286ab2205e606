/*
 * Stand-in for the Tencent MID SDK's device-id entity (outside code that
 * can't be had).
 */
package com.tencent.a.b;

public class b {
	private final String mid;

	public b(String mid) {
		this.mid = mid;
	}

	/** the mid */
	public String c() {
		return mid;
	}
}
