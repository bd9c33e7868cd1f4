/*
 * Static builders that wrap a repository in a fresh use case and pass it to a cache holder or to
 * the presenter.
 */
package com.norleren.comic.cache.usecase

import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.repository.UpdateRepository
import com.norleren.comic.domain.usecase.account.AccountUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase

object CacheFactory {

    @JvmStatic
    fun newSystemCacheHolder(repository: UpdateRepository): SystemCacheHolder {
        return SystemCacheHolder(AccountUseCase(repository))
    }

    @JvmStatic
    fun newBookCacheHolder(repository: ReadingRepository): BookCacheHolder {
        return BookCacheHolder(ReadingUseCase(repository))
    }

    /**
     * Builds its own AccountUseCase, so the presenter and any SystemCacheHolder never share one
     * instance, even over the same repository.
     */
    @JvmStatic
    fun newCachePresenter(repository: UpdateRepository): CachePresenter {
        return CachePresenter(AccountUseCase(repository))
    }
}
