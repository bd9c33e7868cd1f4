package com.norleren.comic.app.util;

public final class ObjectUtils {

  /**
   * Null-safe equality: two nulls are equal, and null equals only null.
   */
  public static boolean equals(Object o, Object object) {
    return (o == object) || (o != null && o.equals(object));
  }
}
