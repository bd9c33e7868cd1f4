/*
 * Builds the comment loaders and poster from repositories, wrapping each repository in a new use
 * case. Each call creates new CommentUseCase and LoginUseCase instances, so two loaders never
 * share use-case objects. The summary loader takes its book id as a String, and the list loader
 * takes it as an Int.
 */
package com.norleren.comic.comment

import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.CommentRepository
import com.norleren.comic.domain.usecase.comment.CommentUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase

object CommentModule {
    @JvmStatic
    fun createBookCommentSummaryLoader(
        repository: CommentRepository,
        repositoryUser: AccountRepository,
        bookId: String
    ): BookCommentSummaryLoader {
        return BookCommentSummaryLoader(
            CommentUseCase(repository),
            LoginUseCase(repositoryUser),
            bookId
        )
    }

    @JvmStatic
    fun createCommentListLoader(
        repository: CommentRepository,
        repositoryUser: AccountRepository,
        pageSize: Int,
        bookId: Int
    ): CommentListLoader {
        return CommentListLoader(
            CommentUseCase(repository),
            LoginUseCase(repositoryUser),
            pageSize,
            bookId
        )
    }
    @JvmStatic
    fun createCommentPoster(repository: CommentRepository): CommentPoster {
        return CommentPoster(
            CommentUseCase(repository)
        )
    }
}
