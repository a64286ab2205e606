/*
 * A Parcelable holder of one int: writeToParcel writes only the page, and CREATOR reads it back
 * into a new object.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page of a paged list request, handed back with the request's result.
 */
public class PagingGetListHttpExtendParam implements Parcelable {

	/**
	 * The page is 0 until setCurrentPage is called.
	 */
	private int page;

	public void setCurrentPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(page);
	}

	/**
	 * Parcel looks up CREATOR by this exact name, so it must stay a public static field.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public PagingGetListHttpExtendParam createFromParcel(Parcel source) {
			PagingGetListHttpExtendParam param = new PagingGetListHttpExtendParam();
			// Reads the single int that writeToParcel wrote; a new field must be added to both
			// methods in the same order.
			param.page = source.readInt();
			return param;
		}

		@Override
		public PagingGetListHttpExtendParam[] newArray(int size) {
			return new PagingGetListHttpExtendParam[size];
		}
	};
}
