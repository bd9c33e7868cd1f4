/*
 * Holds a uid, a site, a username stored in nickName and a device id, and has no constructor.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class SnsSignBean {
  public String uid;
  @SerializedName("site")
  public String site;
  @SerializedName("username")
  public String nickName;
  @SerializedName("device_id")
  public String deviceId;
}
