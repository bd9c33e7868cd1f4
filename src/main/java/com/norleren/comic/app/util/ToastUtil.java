package com.norleren.comic.app.util;

import android.content.Context;

/**
 * Name some screens use for {@link ToastUtils}.
 */
public final class ToastUtil {

  private ToastUtil() {
  }

  public static void show(Context context, CharSequence text) {
    ToastUtils.showToast(context, text);
  }
}
