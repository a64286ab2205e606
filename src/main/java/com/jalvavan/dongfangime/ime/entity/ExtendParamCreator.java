/*
 * Rebuilds a PinYin26KeyCloudSearchHttpExtendParam from a Parcel by reading a single string into
 * its value field. The raw Parcelable.Creator methods pass the work to the typed readParam and
 * newParamArray helpers.
 */
package com.jalvavan.dongfangime.ime.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ExtendParamCreator implements Parcelable.Creator {

	public PinYin26KeyCloudSearchHttpExtendParam readParam(Parcel source) {
		PinYin26KeyCloudSearchHttpExtendParam param = new PinYin26KeyCloudSearchHttpExtendParam();

		param.value = source.readString();

		return param;
	}

	public PinYin26KeyCloudSearchHttpExtendParam[] newParamArray(int size) {
		return new PinYin26KeyCloudSearchHttpExtendParam[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readParam(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newParamArray(size);
	}
}
