/*
 * Starts an update check through the presenter's system use case on the io scheduler whenever an
 * item arrives, and sends the result to the presenter's success and error emitters.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.norleren.comic.cache.usecase.CachePresenter;
import com.norleren.comic.cache.usecase.CachePresenter.ErrorResultEmitter;
import com.norleren.comic.cache.usecase.CachePresenter.SuccessResultEmitter;

final class DataReloadConsumer implements Consumer {
  private final SettingActivity activity;

  DataReloadConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    CachePresenter presenter = activity.presenter;
    // Starts the update check; the subscription is kept so it can be disposed with the presenter
    Disposable disposable = presenter.getSystemCase().checkUpdate().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new SuccessResultEmitter(presenter), new ErrorResultEmitter(presenter));
    // Adding the subscription to the presenter's disposables means clearing them also cancels a
    // check that is still running.
    presenter.getDisposables().add(disposable);
  }
}
