/*
 * A single cancel hook for work that may still be running.
 */
package com.jalvavan.framework.widget;

/**
 * Work that an activity may still have running and cancels when it is destroyed.
 */
public interface PendingTask {
	public void cancel();
}
