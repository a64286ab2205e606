/*
 * A province code and name pair that can be passed between components as a Parcelable.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.framework.base.CancelableBase;

public class Province extends CancelableBase implements Parcelable {
    String provinceCode;
    String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The name is written before the code, so ProvinceCreator must read the name first; swapping
     * the reads would exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
    }

    public static final Creator CREATOR = new ProvinceCreator();

}
