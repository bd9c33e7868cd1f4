package com.norleren.comic.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {

  /**
   * 解析日期字符串，获得为距离Unix纪元时间的毫秒数。
   * @param date 形式应与所给模板一致的格式化的Date字符串
   * @param template SimpleDateFormat格式中的模板，参考Java文档
   * @return 距离Unix纪元时间的毫秒数，若日期为空或类型转换失败，则返回0
   */
  public static long parseDate(String date, String template) {
    // A null or empty date returns 0, the same value as the epoch itself.
    if (TextUtils.isEmpty(date)) return 0;
    // A fresh formatter per call keeps this usable from several threads. Locale.CHINA fixes month
    // and weekday names whatever the device locale.
    SimpleDateFormat formatter = new SimpleDateFormat(template, Locale.CHINA);
    try {
      return formatter.parse(date).getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }
  /**
   * 获得符合给定格式的格式化日期字符串。
   * @param date 要转化为字符串的距离Unix纪元的毫秒数
   * @param template SimpleDateFormat类中日期的格式模板-{@code template}
   * @return 格式化的日期字符串
   */
  public static String formatDate(long date, String template) {
    // Uses the default time zone, as parseDate does.
    SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.CHINA);
    return sdf.format(new Date(date));
  }

  /**
   * 给定指定形式格式的日期字符串，与当前的系统日期相比较。
   * @param date 格式化日期字符串
   * @param template SimpleDateFormat类中日期的格式模板-{@code template}
   * @return 给定日期字符串的日期比系统当前日期早的话，返回{@code true}，否则返回{@code false}
   */
  public static boolean isBeforeNow(String date, String template) {
    // An empty or unparsable date becomes 0, which is before now, so the result is true.
    long sinceAD = parseDate(date, template);
    Date that = new Date(sinceAD);
    Calendar now = Calendar.getInstance();
    return that.before(now.getTime());
  }
}
