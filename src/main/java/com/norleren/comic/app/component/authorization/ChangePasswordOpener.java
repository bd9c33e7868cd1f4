package com.norleren.comic.app.component.authorization;

import a.a.d.e_2;

import com.norleren.comic.app.component.accountcenter.changepwd.ChangePassActivity;

/**
 * Opens ChangePassActivity from the fragment's context with true, ignoring the emitted value.
 */
final class ChangePasswordOpener implements e_2 {
  private final AuthorizationFragmentJv fragment;

  ChangePasswordOpener(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(Object unused) {
    ChangePassActivity.start(fragment.getContext(), true);
  }
}
