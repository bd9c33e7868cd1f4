package com.norleren.comic.app.util;

import android.content.DialogInterface;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private final boolean finishActivity;
  private final android.support.v4.app.Fragment fragment;
  public FinishOnCancelListener(boolean finishActivity, android.support.v4.app.Fragment fragment) {
    this.finishActivity = finishActivity;
    this.fragment = fragment;
  }
  /**
   * Cancelling never touches fragment unless finishActivity is true, so it may be null then.
   */
  @Override public final void onCancel(DialogInterface dialog) {
    if (finishActivity) fragment.getActivity().finish();
  }
}
