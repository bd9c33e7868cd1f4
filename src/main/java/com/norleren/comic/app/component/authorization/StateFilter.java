package com.norleren.comic.app.component.authorization;

import a.a.d.h;

/**
 * Lets values through only after the fragment has left phone-number entry mode.
 */
final class StateFilter implements h {
  private final AuthorizationFragmentJv fragment;

  StateFilter(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  // -1 is the phone-number entry mode
  @Override
  public boolean a_(Object unused) {
    return fragment.loginMode != -1;
  }
}
