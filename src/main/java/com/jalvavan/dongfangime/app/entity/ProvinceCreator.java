/*
 * Rebuilds a Province from a Parcel for Province's parcelling.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ProvinceCreator implements Parcelable.Creator {

	/**
	 * Reads in the order of Province.writeToParcel: name, then code.
	 */
	@Override
	public Province createFromParcel(Parcel source) {
		Province province = new Province();
		// Both values are strings, so a reader out of order with the writer would swap name and
		// code without any error.
		province.provinceName = source.readString();
		province.provinceCode = source.readString();
		return province;
	}

	@Override
	public Province[] newArray(int size) {
		return new Province[size];
	}
}
