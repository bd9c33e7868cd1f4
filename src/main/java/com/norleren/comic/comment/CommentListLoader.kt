/*
 * Loads one page of a book's comments and publishes it on commentsResult as a ViewState holding
 * either the list or a fixed error message. Each loadComments call adds its own subscription to
 * disposables, and supportComment passes a vote straight to commentCase.
 */
package com.norleren.comic.comment

import io.reactivex.Single
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.domain.usecase.comment.CommentUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class CommentListLoader(
    val commentCase: CommentUseCase,
    val userCase: LoginUseCase,
    private val pageSize: Int,
    private val bookId: Int
) {
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val commentsResult = StateSubject<ViewState<List<Comment>>>()

    fun loadComments(page: Int) {
        disposables.add(this.commentCase.getComments(this.bookId, page, this.pageSize)
            .doOnError(Consumer<Throwable> {
                this.commentsResult.emit(ViewState("获取评论列表失败"))
            })
            .onErrorResumeNext(Single.never()).subscribe(Consumer<List<Comment>> {
                this.commentsResult.emit(ViewState(it))
            }))
    }

    /** Whether comments can be written and liked. */
    val accountRepository get() = userCase

    /** Likes the comment (comment_vote). */
    fun supportComment(commentId: Int) {
        commentCase.voteComment(commentId)
    }
}
