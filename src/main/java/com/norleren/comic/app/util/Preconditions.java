package com.norleren.comic.app.util;

public final class Preconditions {
  /**
   * 确认给定对象非null，如果为null，则抛出异常，并提示指定信息。
   * 如若该给定对象为非null，则返回该对象。
   * @param reference 确保非null的对象
   * @param message 若为null，输出的提示消息
   * @param <T> 范型
   * @return 为null则抛出异常，非null则返回其自身
   */
  public static <T> T requireNonNull(T reference, String message) {
    // Returning the argument lets the check be used inline in an assignment.
    if (reference == null) throw new NullPointerException(message);
    return reference;
  }
}
