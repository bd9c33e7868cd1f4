/*
 * Predicate that passes emissions only while the fragment is out of phone-number entry mode,
 * reading loginMode again at each test.
 */
package com.norleren.comic.app.component.authorization;

import io.reactivex.functions.Predicate;

final class StateFilter implements Predicate<Object> {
  private final AuthorizationFragmentJv fragment;

  StateFilter(AuthorizationFragmentJv fragment) {
    this.fragment = fragment;
  }

  // -1 is the phone-number entry mode
  @Override
  public boolean test(Object unused) {
    return fragment.loginMode != -1;
  }
}
