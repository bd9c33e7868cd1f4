package com.norleren.comic.comment

import a.a.d.e_2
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
    val disposables = a.a.b.a_2()
    val commentsResult = StateSubject<ViewState<List<Comment>>>()

    /**
     * The page number goes to getComments unchanged, with the bookId and pageSize fixed at
     * construction.
     */
    fun loadComments(page: Int) {
        disposables.a(this.commentCase.getComments(this.bookId, page, this.pageSize)
            .b(e_2<Throwable> {
                this.commentsResult.emit(ViewState("获取评论列表失败"))
            })
            .c(e_2<List<Comment>> {
                this.commentsResult.emit(ViewState(it))
            }))
    }
}
