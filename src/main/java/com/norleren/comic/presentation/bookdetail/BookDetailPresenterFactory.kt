/*
 * Builds a BookDetailPresenter for a book id by wrapping each repository in its matching use case.
 */
package com.norleren.comic.presentation.bookdetail

import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase

object BookDetailPresenterFactory {
    /**
     * The mapping follows parameter position, not name. repository feeds BookUseCase, and
     * bookRepository, a ReadingRepository, feeds ReadingUseCase.
     */
    @JvmStatic
    fun createPresenter(bookId: Int,repository: BookRepository,
                        bookRepository: ReadingRepository,
                        userRepository: AccountRepository) =
        BookDetailPresenter(
            BookUseCase(repository),
            bookId,
            ReadingUseCase(bookRepository),
            LoginUseCase(userRepository))
}
