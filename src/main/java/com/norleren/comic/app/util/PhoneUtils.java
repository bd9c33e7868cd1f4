package com.norleren.comic.app.util;

/**
 * Phone number helpers.
 */
public final class PhoneUtils {

  private PhoneUtils() {
  }

  /**
   * Hides the middle of a mobile number: 13812345678 becomes 138****5678. Numbers of up to 7
   * digits keep only their first and last digit; null gives "".
   */
  public static String maskMobile(String mobile) {
    if (mobile == null) return "";
    String m = mobile.trim();
    int n = m.length();
    if (n == 0) return "";
    if (n <= 2) return m;
    if (n < 8) {
      StringBuilder sb = new StringBuilder().append(m.charAt(0));
      for (int i = 1; i < n - 1; i++) sb.append('*');
      return sb.append(m.charAt(n - 1)).toString();
    }
    int head = 3;
    int tail = 4;
    StringBuilder sb = new StringBuilder(m.substring(0, head));
    for (int i = head; i < n - tail; i++) sb.append('*');
    return sb.append(m.substring(n - tail)).toString();
  }
}
