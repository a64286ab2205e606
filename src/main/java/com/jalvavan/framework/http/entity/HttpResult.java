package com.jalvavan.framework.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event of a request, sent in the result broadcast: its URL (the task tag), its state, the
 * body (or, for a download, the local path) on SUCCESS, the bytes done and the total on PROGRESS,
 * and the extend param of the request.
 */
public class HttpResult implements Parcelable {
	public static final String KEY = "com.jalvavan.framework.http.RESULT";
	public static final int START = 0, PROGRESS = 1, SUCCESS = 2, FAILURE = 3, CANCEL = 4;

	public final String url;
	public final int state;
	public final String content;
	public final long current, total;
	private final Parcelable extendParam;

	public HttpResult(String url, int state, String content, long current, long total, Parcelable extendParam) {
		this.url = url;
		this.state = state;
		this.content = content;
		this.current = current;
		this.total = total;
		this.extendParam = extendParam;
	}

	public Parcelable getExtendParam() {
		return extendParam;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(state);
		dest.writeString(content);
		dest.writeLong(current);
		dest.writeLong(total);
		dest.writeParcelable(extendParam, flags);
	}

	public static final Parcelable.Creator<HttpResult> CREATOR = new Parcelable.Creator<HttpResult>() {
		@Override
		public HttpResult createFromParcel(Parcel in) {
			return new HttpResult(in.readString(), in.readInt(), in.readString(), in.readLong(), in.readLong(),
					in.readParcelable(HttpResult.class.getClassLoader()));
		}

		@Override
		public HttpResult[] newArray(int size) {
			return new HttpResult[size];
		}
	};
}
