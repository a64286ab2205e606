/*
 * A plain holder for two DownloadSkin references, with a completeness check that combines both.
 */
package com.jalvavan.dongfangime.app.entity;

/**
 * One row of the online skin lists: two skins side by side; a short last row has no second skin.
 */
public class SkinPair {
	private DownloadSkin first;
	private DownloadSkin second;

	public DownloadSkin getFirst() {
		return first;
	}

	public void setFirst(DownloadSkin first) {
		this.first = first;
	}

	public DownloadSkin getSecond() {
		return second;
	}

	public void setSecond(DownloadSkin second) {
		this.second = second;
	}

	/**
	 * True when the row has no usable first skin, or a second skin that is incomplete.
	 */
	public boolean isIncomplete() {
		// A missing second skin is allowed but a missing first is not: (a, null) is complete if a
		// is, while (null, b) never is.
		return first == null || first.isIncomplete() || (second != null && second.isIncomplete());
	}
}
