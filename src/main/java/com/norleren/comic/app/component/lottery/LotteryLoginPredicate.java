/*
 * Login gate: test() returns the user case's logged-in flag and, when it is false, also shows the
 * login dialog, so a filter using it passes events only for a logged-in user.
 */
package com.norleren.comic.app.component.lottery;

import io.reactivex.functions.Predicate;

import com.norleren.comic.app.util.LoginDialogs;

final class LotteryLoginPredicate implements io.reactivex.functions.Predicate<Object> {
  private final LotteryFragment fragment;

  LotteryLoginPredicate(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final boolean test(Object __) {
    final boolean login = fragment.viewModel.getUserCase().isLoggedIn();
    if (!login) {
      LoginDialogs.showLoginDialog(fragment.getContext());
    }
    return login;
  }
}
