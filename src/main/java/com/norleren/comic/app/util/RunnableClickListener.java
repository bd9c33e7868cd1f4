package com.norleren.comic.app.util;

import android.content.DialogInterface;

/**
 * Runs the wrapped Runnable on any button click, whichever button it was; with a null Runnable the
 * click does nothing.
 */
final class RunnableClickListener implements DialogInterface.OnClickListener {
  private final Runnable runnable;
  RunnableClickListener(Runnable runnable) {
    this.runnable = runnable;
  }
  @Override public final void onClick(DialogInterface dialog, int which) {
    if (runnable != null) runnable.run();
  }
}
