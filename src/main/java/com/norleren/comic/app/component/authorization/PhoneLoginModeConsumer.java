/*
 * Puts the authorization form back into phone-number entry. It hides the password and registration
 * areas, relabels the submit button and title, and sets loginMode to -1, which StateFilter then
 * blocks.
 */
package com.norleren.comic.app.component.authorization;

import android.view.View;

import io.reactivex.functions.Consumer;

final class PhoneLoginModeConsumer implements Consumer {
  private final AuthorizationFragmentJv fragment;

  PhoneLoginModeConsumer(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object unused) {
    fragment.mPasswordArea.setVisibility(View.GONE);
    fragment.mRegisterArea.setVisibility(View.GONE);
    fragment.mSubmit.setText("继续");
    if (fragment.getActivity() != null) {
      fragment.getActivity().setTitle("手机号登录");
    }
    fragment.loginMode = -1;
  }
}
