/*
 * Pairs a User with an Authorization in two public fields that start null.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.norleren.comic.app.data.pojo.Authorization;
import com.norleren.comic.app.data.pojo.User;

public class LoginBean {

  public User user;
  public Authorization authorization;
}
