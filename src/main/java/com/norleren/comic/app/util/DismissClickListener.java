/*
 * Click listener that only dismisses the given CommonHintDialog; LoginDialogs uses it for the
 * cancel button of the login prompt.
 */
package com.norleren.comic.app.util;

import android.view.View;

import com.norleren.comic.app.view.CommonHintDialog;

final class DismissClickListener implements View.OnClickListener {
  private final CommonHintDialog dialog;
  DismissClickListener(CommonHintDialog dialog) {
    this.dialog = dialog;
  }
  @Override public final void onClick(View v) {
    dialog.dismiss();
  }
}
