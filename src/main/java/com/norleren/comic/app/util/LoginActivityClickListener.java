/*
 * Opens the login screen from the fragment's activity with login type 2, then dismisses the
 * dialog. The fragment must still be attached when the click arrives, because getActivity is
 * called only at that point.
 */
package com.norleren.comic.app.util;

import android.view.View;

import com.norleren.comic.app.component.authorization.LoginActivity;
import com.norleren.comic.app.view.CommonHintDialog;

public final class LoginActivityClickListener implements View.OnClickListener {
  private final android.support.v4.app.Fragment fragment;
  private final int loginType = 2;
  private final CommonHintDialog dialog;
  public LoginActivityClickListener(android.support.v4.app.Fragment fragment, CommonHintDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }
  @Override public final void onClick(View v) {
    LoginActivity.start(fragment.getActivity(), loginType);
    dialog.dismiss();
  }
}
