/*
 * Token pair read from access_token and refresh_token, both fields marked Expose for Gson.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Authorization {

    @SerializedName("access_token") @Expose
    public String accessToken;
    @SerializedName("refresh_token") @Expose
    public String refreshToken;

}
