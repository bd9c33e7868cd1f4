/*
 * Holds a phone number and a code, both set by the constructor.
 */
package com.norleren.comic.app.data.source.remote.bean;

public class BindPhone {
  public String phone;
  public String code;

  public BindPhone(String phone, String code) {
    this.phone = phone;
    this.code = code;
  }
}
