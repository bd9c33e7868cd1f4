// Stand-in for Boxing (bilibili image picker): one picked media file, by path and content uri.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Concrete here and holding a path and a uri string; Boxing's own BaseMedia is abstract and keeps
 * an id with the path instead.
 */
public class BaseMedia implements Parcelable {
    protected String mPath;
    protected String mUri;

    public BaseMedia(String path, String uri) {
        mPath = path;
        mUri = uri;
    }

    protected BaseMedia(Parcel in) {
        mPath = in.readString();
        mUri = in.readString();
    }

    public String getPath() {
        return mPath;
    }

    public String getUri() {
        return mUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mUri);
    }

    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel source) {
            return new BaseMedia(source);
        }

        @Override
        public BaseMedia[] newArray(int size) {
            return new BaseMedia[size];
        }
    };
}
