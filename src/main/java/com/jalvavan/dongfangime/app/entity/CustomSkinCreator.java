/*
 * Rebuilds a CustomSkin from a Parcel by reading six values through the skin's setters.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a CustomSkin in the order CustomSkin.writeToParcel writes it.
 */
class CustomSkinCreator implements Parcelable.Creator<CustomSkin> {

	@Override
	public CustomSkin createFromParcel(Parcel source) {
		CustomSkin skin = new CustomSkin();
		// The sequence is background path, version, portrait path, text colour index, brightness,
		// key alpha. Any change here must match the writer, or later values shift.
		skin.setBackgroundPath(source.readString());
		skin.setVersion(source.readInt());
		skin.setPortraitPath(source.readString());
		skin.setTextColorIndex(source.readInt());
		skin.setBrightness(source.readInt());
		skin.setKeyAlpha(source.readInt());
		return skin;
	}

	@Override
	public CustomSkin[] newArray(int size) {
		return new CustomSkin[size];
	}
}
