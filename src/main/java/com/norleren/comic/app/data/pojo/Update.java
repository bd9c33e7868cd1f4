/*
 * App update info; versionCode reads version, while minVersionCode has no SerializedName and maps
 * to the key minVersionCode.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class Update {

    @SerializedName("version")
    public int versionCode;
    @SerializedName("version_name")
    public String versionName;
    public String note;
    public String hash;
    public String url;
    // 强制更新的最小版本
    public int minVersionCode;
}
