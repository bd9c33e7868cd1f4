package com.norleren.comic.app.util;

/**
 * Date parsing and formatting with SimpleDateFormat templates (see {@link DateUtils2}).
 */
public final class DateUtils {

  private DateUtils() {
  }

  /** Milliseconds since the epoch of {@code date} read with {@code template}; 0 if empty or unreadable. */
  public static long parseDate(String date, String template) {
    return DateUtils2.parseDate(date, template);
  }

  /** {@code datetime} (ms since the epoch) written with {@code template}. */
  public static String formatDatetime(long datetime, String template) {
    return DateUtils2.formatDate(datetime, template);
  }
}
