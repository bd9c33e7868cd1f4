package com.norleren.comic.thirdparty.qq;

/**
 * A login outcome posted on the event bus. setCode stores the login code or error text on the
 * constant itself and returns it for chaining.
 */
public enum QQWebLoginEvent {
  SUCCESS,
  FAILED;

  private String code;

  public String getCode() {
    return code;
  }

  public QQWebLoginEvent setCode(String code) {
    this.code = code;
    return this;
  }
}
