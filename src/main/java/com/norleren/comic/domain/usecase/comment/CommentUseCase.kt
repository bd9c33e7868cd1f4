package com.norleren.comic.domain.usecase.comment

import com.norleren.comic.domain.model.Comment
import com.norleren.comic.domain.model.Counter
import com.norleren.comic.domain.repository.CommentRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Thin pass-through to CommentRepository for the comment loaders and the poster.
 */
class CommentUseCase(val repository: CommentRepository) {

    /** One page of a book's comments; arguments go to the repository in the same order. */
    fun getComments(bookId: Int, page: Int, pageSize: Int): Single<List<Comment>> =
        repository.getComments(bookId, page, pageSize)

    /** The number of comments on a book. */
    fun getCommentCount(bookId: Int): Single<Counter> = repository.getCommentList(bookId)

    fun postComment(bookId: Int, chapterId: Int, content: String): Completable =
        repository.postComment(bookId, chapterId, content)

    fun voteComment(commentId: Int) {
        repository.voteComment(commentId)
    }
}
