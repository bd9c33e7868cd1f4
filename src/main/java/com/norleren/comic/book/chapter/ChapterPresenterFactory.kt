/*
 * Assembles a ChapterListPresenter by wrapping each repository in its use case: ReadingRepository
 * in ReadingUseCase, BookRepository in BookUseCase and AccountRepository in LoginUseCase.
 * @JvmStatic lets Java call create and the instance getter without going through INSTANCE.
 */
package com.norleren.comic.book.chapter

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.repository.ReadingRepository

object ChapterPresenterFactory {
    @JvmStatic
    fun create(bookRepository: ReadingRepository,
            bookDetailRepository: BookRepository,
                 userRepository: AccountRepository): ChapterListPresenter {
        // Each call builds fresh use cases, so presenters share none.
        val bookUseCase = ReadingUseCase(bookRepository)
        val bookDetailUseCase = BookUseCase(bookDetailRepository)
        val userUseCase = LoginUseCase(userRepository)
        return ChapterListPresenter(bookUseCase, bookDetailUseCase, userUseCase)
    }

    /** The factory itself, as BookIndexActivity reaches it. */
    @JvmStatic
    val instance: ChapterPresenterFactory
        get() = this
}
