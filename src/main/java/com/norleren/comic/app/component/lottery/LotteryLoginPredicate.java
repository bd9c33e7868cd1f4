package com.norleren.comic.app.component.lottery;

import a.a.d.h;

import com.norleren.comic.app.util.LoginDialogs;

final class LotteryLoginPredicate implements h {
  private final LotteryFragment fragment;

  LotteryLoginPredicate(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns true only when logged in. Otherwise it shows the login dialog first, then returns
   * false.
   */
  @Override public final boolean a_(Object __) {
    final boolean login = fragment.viewModel.userRepository.isLoggedIn();
    if (!login) {
      LoginDialogs.showLoginDialog(fragment.j());
    }
    return login;
  }
}
