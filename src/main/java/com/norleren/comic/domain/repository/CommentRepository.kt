package com.norleren.comic.domain.repository

import a.a.b_2
import a.a.r
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.domain.model.Counter

interface CommentRepository {

    /**
     * 获取评论数量
     */
    fun getCommentList(bookId: Int): r<Counter>

    /**
     * 获取评论列表
     */
    fun getComments(bookId: Int, chapterId: Int, page: Int): r<List<Comment>>

    /**
     * 发表留言
     */
    fun postComment(bookId: Int, chapterId: Int, comment: String): b_2

    /**
     * Unlike postComment, this returns nothing, so callers cannot observe completion or failure
     * through a result.
     */
    fun deleteComment(commentId: Int)
}
