package com.norleren.comic.app.di.provider

import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.repository.CommentRepository
import com.norleren.comic.domain.repository.ReadingRepository

/**
 * The repositories the book detail screen builds its presenter from, under the names it uses.
 * They are the ones AppProviders holds (AppProviders.initialize must have run).
 */
object RepositoryProvider {
    /** Book info, catalog and recommendations (the book detail repository). */
    @JvmStatic
    fun bookShelfCaseOwner(): BookRepository = AppProviders.getBookDetailRepository()

    /** The shelf and reading records (the local book repository). */
    @JvmStatic
    fun bookUseCaseOwner(): ReadingRepository = AppProviders.getSecondaryService()

    /** The signed-in account. */
    @JvmStatic
    fun userCaseOwner(): AccountRepository = AppProviders.getAccountProvider()

    /** Comments: count, pages, posting and likes. */
    @JvmStatic
    fun commentCaseOwner(): CommentRepository = AppProviders.getCommentRepository()
}
