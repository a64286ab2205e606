/*
 * Stand-in for the Tencent MTA analytics SDK's report strategies (outside
 * code that can't be had).
 */
package com.tencent.stat;

public enum StatReportStrategy {
	BATCH, APP_LAUNCH
}
