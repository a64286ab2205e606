/*
 * Rebuilds a DownloadSkin from a Parcel, setting the class's own fields directly and the inherited
 * ones through setters.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a DownloadSkin in the order DownloadSkin.writeToParcel writes it.
 */
class DownloadSkinCreator implements Parcelable.Creator<DownloadSkin> {

	@Override
	public DownloadSkin createFromParcel(Parcel source) {
		DownloadSkin skin = new DownloadSkin();
		// Ten values are read in sequence. size is the only long, so reading it as an int, or in
		// another position, would misalign every value after it.
		skin.groupId = source.readInt();
		skin.setSkinType(source.readInt());
		skin.showOrder = source.readInt();
		skin.downloadNum = source.readInt();
		skin.title = source.readString();
		skin.setBackgroundPath(source.readString());
		skin.size = source.readLong();
		skin.url = source.readString();
		skin.setPreviewPath(source.readString());
		skin.setPortraitPath(source.readString());
		return skin;
	}

	@Override
	public DownloadSkin[] newArray(int size) {
		return new DownloadSkin[size];
	}
}
