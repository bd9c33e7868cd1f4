/*
 * Wraps an account use case and keeps a private container for Rx subscriptions.
 */
package com.norleren.comic.cache.usecase

import io.reactivex.disposables.CompositeDisposable
import com.norleren.comic.domain.usecase.account.AccountUseCase

class SystemCacheHolder(val systemCase: AccountUseCase) {

    private val disposables = CompositeDisposable()
}
