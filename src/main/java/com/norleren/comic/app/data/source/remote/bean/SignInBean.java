/*
 * Holds sign-in credentials: Gson sends phone under the key username and deciveId under device_id.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class SignInBean {
  @SerializedName("username")
  public String phone;
  @SerializedName("password")
  public String password;
  @SerializedName("device_id")
  public String deciveId;

  /**
   * Arguments follow the field order: phone, password, device id.
   */
  public SignInBean(String phone, String password, String deciveId) {
    this.phone = phone;
    this.password = password;
    this.deciveId = deciveId;
  }
}
