package com.norleren.comic.app.util;

import android.content.DialogInterface;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private final boolean finishActivity;
  private final android.support.v4.app.Fragment activity;
  public FinishOnCancelListener(boolean finishActivity, android.support.v4.app.Fragment activity) {
    this.finishActivity = finishActivity;
    this.activity = activity;
  }
  /**
   * Cancelling never touches activity unless finishActivity is true, so it may be null then.
   */
  @Override public final void onCancel(DialogInterface dialog) {
    if (finishActivity) activity.getActivity().finish();
  }
}
