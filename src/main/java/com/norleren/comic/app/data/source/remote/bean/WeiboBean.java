/*
 * Carries a Weibo access token, device id and uid for Gson, plus a bind flag that the constructor
 * leaves false.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class WeiboBean {

  @SerializedName("access_token")
  public String accessToken;
  @SerializedName("device_id")
  public String deviceId;
  @SerializedName("uid")
  public String uid;
  @SerializedName("bind")
  public boolean bind;

  /**
   * Arguments run token, then device id, then uid.
   */
  public WeiboBean(String accessToken, String deviceId, String uid) {
    this.accessToken = accessToken;
    this.deviceId = deviceId;
    this.uid = uid;
  }

}
