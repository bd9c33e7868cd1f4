/*
 * Keeps one shared Toast and reuses it, so a new message replaces the current text instead of
 * stacking another toast.
 */
package com.norleren.comic.app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
  private static Toast toast;
  public static void showToast(Context context, CharSequence text) {
    if (toast == null) {
      // The application context stops the static Toast from holding on to an Activity.
      toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    } else {
      toast.setText(text);
    }
    toast.show();
  }

  /**
   * Same as showToast.
   */
  public static void show(Context context, CharSequence text) {
    showToast(context, text);
  }
}
