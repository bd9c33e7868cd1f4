/*
 * Builds reader presenters by wrapping the two repositories in new use cases for each call, so
 * presenters never share use case instances. Both methods take the same arguments, but
 * createScrollPresenter returns a ReaderViewModel instead of a ReaderPresenter.
 */
package com.norleren.comic.bookcase

import com.norleren.comic.domain.usecase.download.DownloadUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.ReadingRepository

object ReaderPresenterFactory {
    @JvmStatic
    fun createPresenter(
        bookId: Int,
        sourceId: Int,
        bookRepository: ReadingRepository,
        userRepository: AccountRepository
    ): ReaderPresenter = ReaderPresenter(bookId, sourceId, DownloadUseCase(bookRepository),
        LoginUseCase(userRepository))

    @JvmStatic
    fun createScrollPresenter(
        bookId: Int,
        sourceId: Int,
        bookRepository: ReadingRepository,
        userRepository: AccountRepository
    ): ReaderViewModel = ReaderViewModel(bookId, sourceId, DownloadUseCase(bookRepository),
        LoginUseCase(userRepository))
}
