/*
 * Carries the lookup value of a 26-key pinyin cloud query in a Parcel as a single string.
 */
package com.jalvavan.dongfangime.ime.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The key of a 26-key pinyin cloud query, carried with the request.
 */
public class PinYin26KeyCloudSearchHttpExtendParam implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ExtendParamCreator();
	public String value;

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only value is written, so CREATOR must read back exactly one string.
		dest.writeString(value);
	}
}
