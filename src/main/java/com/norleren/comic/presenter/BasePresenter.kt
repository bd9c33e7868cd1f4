/*
 * Base class giving a presenter one CompositeDisposable to collect its subscriptions.
 */
package com.norleren.comic.presenter

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter {
    val disposables = CompositeDisposable()
}
