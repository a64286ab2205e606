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
		skin.setBackgroundPath(source.readString());
		skin.setVersion(source.readInt());
		skin.setPortraitPath(source.readString());
		skin.setKeyboardAlpha(source.readInt());
		skin.setTextColor(source.readInt());
		skin.setBgAlpha(source.readInt());
		return skin;
	}

	@Override
	public CustomSkin[] newArray(int size) {
		return new CustomSkin[size];
	}
}
