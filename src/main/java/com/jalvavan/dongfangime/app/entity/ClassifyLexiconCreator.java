/*
 * Rebuilds ClassifyLexicon objects from a Parcel for ClassifyLexicon.CREATOR; createFromParcel and
 * newArray just forward to readLexicon and newLexiconArray.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ClassifyLexiconCreator  implements Parcelable.Creator{

    /**
     * 读取 Parcel 中封装的数据，转换成 ClassifyLexicon 对象
     *
     * @param source Parcel
     */
    public ClassifyLexicon readLexicon(Parcel source) {
        ClassifyLexicon lexicon = new ClassifyLexicon();
        // Reads in the exact order writeToParcel wrote, since a mismatch would shift every later
        // field; the fields are set directly, which works because this class shares the package.
        lexicon.categoryId = source.readInt();
        lexicon.name = source.readString();
        lexicon.count = source.readInt();
        lexicon.description = source.readString();
        return lexicon;
    }

    /**
     * 声明一个数组
     *
     * @param size
     */
    public ClassifyLexicon[] newLexiconArray(int size) {
        return new ClassifyLexicon[size];
    }

    @Override
    public ClassifyLexicon createFromParcel(Parcel source) {
        return readLexicon(source);
    }

    @Override
    public ClassifyLexicon[] newArray(int size) {
        return newLexiconArray(size);
    }
}
