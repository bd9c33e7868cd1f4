/*
 * Pairs an action name with its params, both held as plain strings.
 */
package com.norleren.comic.app.data.source.remote.bean;

public class ProxyBean {
  public String action;

  public String params;

  public ProxyBean(String action, String params) {
    this.action = action;
    this.params = params;
  }
}
