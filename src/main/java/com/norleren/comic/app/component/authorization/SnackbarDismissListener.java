package com.norleren.comic.app.component.authorization;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * The snackbar action's click handler passes the snackbar to
 * AuthorizationFragmentJv.dismissSnackbar.
 */
final class SnackbarDismissListener implements View.OnClickListener {
  private final Snackbar snackbar;

  SnackbarDismissListener(Snackbar snackbar) {
    this.snackbar = snackbar;
  }

  @Override
  public void onClick(View view) {
    AuthorizationFragmentJv.dismissSnackbar(snackbar);
  }
}
