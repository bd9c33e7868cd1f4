package com.norleren.comic.app.util;

import android.view.View;

import com.norleren.comic.app.view.CommonHintDialog;

public final class DismissAndFinishClickListener implements View.OnClickListener {
  private final CommonHintDialog dialog;
  private final boolean finishActivity;
  private final android.support.v4.app.Fragment fragment;

  /**
   * 点击后关闭对话框，并按需结束所在的Activity。
   * @param dialog 点击后要关闭的对话框
   * @param finishActivity 是否同时结束其所在Activity
   * @param fragment 用于取得所在Activity的宿主
   */
  public DismissAndFinishClickListener(CommonHintDialog dialog,
      boolean finishActivity, android.support.v4.app.Fragment fragment) {
    this.dialog = dialog;
    this.finishActivity = finishActivity;
    this.fragment = fragment;
  }

  /**
   * The dialog is always dismissed first. fragment is only used when finishActivity is true, so it
   * may be null otherwise.
   */
  @Override public final void onClick(View v) {
    dialog.dismiss();
    if (finishActivity) fragment.getActivity().finish();
  }
}
