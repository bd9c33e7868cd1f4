/*
 * An unchecked IllegalStateException that carries only a message.
 */
package com.norleren.comic.app.exception;

public class UserNotLoginException extends IllegalStateException {

  public UserNotLoginException(String msg) {
    super(msg);
  }
}
