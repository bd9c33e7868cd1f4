package com.norleren.comic.app.util;

/**
 * Date comparisons on formatted date strings (see {@link DateUtils2}).
 */
public final class DateTimeUtils {

  private DateTimeUtils() {
  }

  /** True when {@code date} (read with {@code template}) lies before now; also for an empty or unreadable date. */
  public static boolean isBeforeNow(String date, String template) {
    return DateUtils2.isBeforeNow(date, template);
  }
}
