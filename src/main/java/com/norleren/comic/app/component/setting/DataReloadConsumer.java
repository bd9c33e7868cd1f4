package com.norleren.comic.app.component.setting;

import a.a.b.b_2;
import a.a.d.e_2;
import com.norleren.comic.cache.usecase.CachePresenter;
import com.norleren.comic.cache.usecase.CachePresenter.ErrorResultEmitter;
import com.norleren.comic.cache.usecase.CachePresenter.SuccessResultEmitter;

final class DataReloadConsumer implements e_2 {
  private final SettingActivity activity;

  DataReloadConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  /**
   * The payload is ignored. Each event starts a new check and adds one more subscription to the
   * presenter's disposables.
   */
  @Override public final void a(Object obj) {
    CachePresenter presenter = activity.presenter;
    // Starts the update check; the subscription is kept so it can be disposed with the presenter
    b_2 disposable = presenter.repository.checkUpdate()
        .b((e_2) new ErrorResultEmitter(presenter))
        .a((e_2) new SuccessResultEmitter(presenter))
        .h_();
    presenter.disposables.a(disposable);
  }
}
