/*
 * Carries a WeChat auth code and a device id; bind has no constructor argument, so it stays false.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class WechatBean {
  @SerializedName("auth_code")
  public String authCode;
  @SerializedName("device_id")
  public String deviceId;
  @SerializedName("bind")
  public boolean bind;

  public WechatBean(String authCode, String deviceId) {
    this.authCode = authCode;
    this.deviceId = deviceId;
  }
}
