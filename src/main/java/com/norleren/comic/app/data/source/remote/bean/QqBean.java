/*
 * Carries a QQ access token, device id and openid under Gson keys, where access_token maps to the
 * field accessCode.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class QqBean {

  @SerializedName("access_token")
  public String accessCode;
  @SerializedName("device_id")
  public String deviceId;
  @SerializedName("openid")
  public String openid;
  @SerializedName("bind")
  public boolean bind;

  /**
   * The bind flag has no argument here, so it stays false.
   */
  public QqBean(String accessCode, String deviceId, String openid) {
    this.accessCode = accessCode;
    this.deviceId = deviceId;
    this.openid = openid;
  }
}
