/*
 * A checked exception that keeps an Error with a numeric code and a message; code() and message()
 * read straight from that Error.
 */
package com.norleren.comic.app.exception;

import com.norleren.comic.app.data.pojo.Error;

public class ApiErrorException extends Exception {

  private Error error;

  public ApiErrorException(int code, String message) {
    super(message);
    this.error = new Error(code, message);
  }

  public ApiErrorException(Error error) {
    super(error.message);
    this.error = error;
  }

  /**
   * Keeps the cause for stack traces while still exposing the Error's code.
   */
  public ApiErrorException(Error error, Throwable ex) {
    super(error.message, ex);
    this.error = error;
  }

  public int code() {
    return error.error;
  }

  public String message() {
    return error.message;
  }
}
