/*
 * Formats a byte count in the largest of GB, MB or KB that it reaches, otherwise in B, dividing in
 * float and keeping at most two decimals.
 */
package com.norleren.comic.app.util;

import java.text.DecimalFormat;

public final class FileSizeFormatter {

  /**
   * 将字节数转换成合适的字符串
   * @param size 文件大小（单位：字节）
   * @return 转换后的字符串
   */
  public static String formatFileSize(long size) {
    String showUnit;
    float showSize;

    // Thresholds use >=, so 1024 gives 1KB and 1536 gives 1.5KB; negative sizes fall through to B.
    if (size >= 1024 * 1024 * 1024) {
      showUnit = "GB";
      showSize = (float) size / (1024 * 1024 * 1024);
    } else if (size >= 1024 * 1024) {
      showUnit = "MB";
      showSize = (float) size / (1024 * 1024);
    } else if (size >= 1024) {
      showUnit = "KB";
      showSize = (float) size / 1024;
    } else {
      showUnit = "B";
      showSize = (float) size;
    }
    DecimalFormat decimalFormat = new DecimalFormat("###0.##");
    return decimalFormat.format(showSize) + showUnit;
  }
}
