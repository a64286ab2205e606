/*
 * A lexicon category record (id, name, lexicon count, description and level) that can travel
 * between Android components as a Parcelable. writeToParcel writes four fields in a fixed order,
 * ClassifyLexiconCreator reads them back in that same order, and IntentNavigator puts instances
 * into intent extras this way.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.framework.base.CancelableBase;

public class ClassifyLexicon extends CancelableBase  implements Parcelable{
    //分类id
    int categoryId;

    //分类的名称
    String name;

    //该分类下的词库的数量
    int count;

    //简介
    String description;

    /**
     * level is not written by writeToParcel, so a copy rebuilt through CREATOR keeps the default
     * 0.
     */
    private int level;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, string, and readLexicon must follow it exactly.
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(description);
    }

    public static final Creator CREATOR = new ClassifyLexiconCreator();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
