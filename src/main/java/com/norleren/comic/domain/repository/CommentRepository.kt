/*
 * Comment reads come back in Single and posting in Completable; getCommentList yields a Counter
 * rather than comments.
 */
package com.norleren.comic.domain.repository

import io.reactivex.Completable
import io.reactivex.Single
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.domain.model.Counter

interface CommentRepository {

    /**
     * 获取评论数量
     */
    fun getCommentList(bookId: Int): Single<Counter>

    /**
     * 获取评论列表
     */
    fun getComments(bookId: Int, chapterId: Int, page: Int): Single<List<Comment>>

    /**
     * 发表留言
     */
    fun postComment(bookId: Int, chapterId: Int, comment: String): Completable

    /**
     * Returns nothing, so callers see no completion or error.
     */
    fun voteComment(commentId: Int)
}
