/*
 * An unchecked IllegalStateException that carries only a message.
 */
package com.norleren.comic.app.exception;

public class LoginExpiredException extends IllegalStateException {

  public LoginExpiredException(String msg) {
    super(msg);
  }
}
