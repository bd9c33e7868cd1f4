/*
 * Consumer that ignores its emitted value and opens ChangePassActivity from the fragment's
 * context, passing true as the second argument.
 */
package com.norleren.comic.app.component.authorization;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.component.accountcenter.changepwd.ChangePassActivity;

final class ChangePasswordOpener implements Consumer {
  private final AuthorizationFragmentJv fragment;

  ChangePasswordOpener(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object unused) {
    ChangePassActivity.start(fragment.getContext(), true);
  }
}
