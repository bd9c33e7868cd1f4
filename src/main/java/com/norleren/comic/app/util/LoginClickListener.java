/*
 * Starts LoginActivity with only the stored context, unlike the fragment-based listener that also
 * passes a login type, then dismisses the dialog.
 */
package com.norleren.comic.app.util;

import android.content.Context;
import android.view.View;

import com.norleren.comic.app.component.authorization.LoginActivity;
import com.norleren.comic.app.view.CommonHintDialog;

final class LoginClickListener implements View.OnClickListener {
  private final Context context;
  private final CommonHintDialog dialog;
  LoginClickListener(Context context, CommonHintDialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }
  @Override public final void onClick(View v) {
    LoginActivity.start(context);
    dialog.dismiss();
  }
}
