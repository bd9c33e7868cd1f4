/*
 * Reacts to the result of the account-lookup step by reshaping the authorization fragment's form.
 * It writes the fragment's loginMode field and toggles the password and registration areas, the
 * submit label and the activity title. A SUCCESS result picks login mode 1 or registration mode 0
 * from its boolean data. An ERROR result whose data is true also switches to registration before
 * the error message is shown. LOADING does nothing.
 */
package com.norleren.comic.app.component.authorization;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.norleren.comic.rx.ViewState;

final class AuthModeResultHandler implements Consumer {
  private final AuthorizationFragmentJv fragment;

  AuthModeResultHandler(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object data) {
    // The cast throws ClassCastException if the stream emits anything other than a ViewState.
    ViewState state = (ViewState) data;
    switch (state.state) {
      case SUCCESS:
        // True data (the number has an account) switches to login, false to registration.
        if (state.data != null && (Boolean) state.data) {
          // Login mode only reveals the password area; the registration area keeps whatever
          // visibility it already had.
          fragment.loginMode = 1;
          fragment.mPasswordArea.setVisibility(View.VISIBLE);
          fragment.mSubmit.setText("登录");
          if (fragment.getActivity() != null) {
            fragment.getActivity().setTitle("登录");
          }
          fragment.resetForm();
          fragment.mPassword.requestFocus();
        } else if (state.data != null) {
          showRegisterForm();
        }
        break;
      case ERROR:
        // True data on ERROR still opens the registration form, and the message is shown whether
        // or not the data is true.
        if (state.data != null && (Boolean) state.data) {
          fragment.loginMode = 0;
          fragment.mPasswordArea.setVisibility(View.VISIBLE);
          fragment.mRegisterArea.setVisibility(View.VISIBLE);
          fragment.mSubmit.setText("注册为会员");
          if (fragment.getActivity() != null) {
            fragment.getActivity().setTitle("注册");
          }
          fragment.resetForm();
          fragment.mPassword.requestFocus();
        }
        fragment.showError(state.message);
        break;
      case LOADING:
        break;
    }
  }

  /** The registration form: password, nickname and SMS code (mode 0). */
  private void showRegisterForm() {
    fragment.loginMode = 0;
    fragment.mPasswordArea.setVisibility(View.VISIBLE);
    fragment.mRegisterArea.setVisibility(View.VISIBLE);
    fragment.mSubmit.setText("注册为会员");
    if (fragment.getActivity() != null) {
      fragment.getActivity().setTitle("注册");
    }
    fragment.resetForm();
    fragment.mPassword.requestFocus();
  }
}
