/*
 * Handles the login request's ViewState. Success closes the loading dialog and finishes the host
 * activity; error closes the dialog and shows the message.
 */
package com.norleren.comic.app.component.authorization;

import io.reactivex.functions.Consumer;

import com.norleren.comic.rx.ViewState;

final class LoginResultHandler implements Consumer {
  private final AuthorizationFragmentJv fragment;

  LoginResultHandler(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object data) {
    ViewState state = (ViewState) data;
    switch (state.state) {
      case LOADING:
        // LOADING changes nothing here. loadingDialog must be non-null by the time SUCCESS or
        // ERROR arrives, since both dismiss it.
        break;
      case SUCCESS:
        fragment.loadingDialog.dismiss();
        if (fragment.getActivity() != null) {
          fragment.getActivity().finish();
        }
        break;
      case ERROR:
        fragment.loadingDialog.dismiss();
        fragment.showError(state.message);
        break;
    }
  }
}
