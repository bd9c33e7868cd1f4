package com.norleren.comic.app.component.bookdetail.index;

import a.a.d.h;

import com.norleren.comic.app.component.authorization.LoginActivity;

/**
 * Passes an event only while an account is logged in. Otherwise it shows a message and opens the
 * login screen.
 */
final class LoginCheckPredicate implements h {

  private final BookIndexActivity activity;

  LoginCheckPredicate(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean a_(Object o) {
    BookIndexActivity activity = this.activity;

    if (!activity.presenter.accountRepository.isLoggedIn()) {
      activity.showError("请登录后再执行操作");
      LoginActivity.start(activity);
    }
    return activity.presenter.accountRepository.isLoggedIn();
  }
}
