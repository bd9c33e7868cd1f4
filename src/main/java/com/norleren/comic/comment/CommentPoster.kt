package com.norleren.comic.comment

import a.a.d.e_2
import com.norleren.comic.domain.usecase.comment.CommentUseCase
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class CommentPoster(
    val comment: CommentUseCase
) {
    val disposables = a.a.b.a_2()
    val postResult = StateSubject<ViewState<String>>()


    /**
     * Emits SUCCESS with a fixed message and no error, so observers of postResult see the post as
     * accepted.
     */
    class PostSuccessAction(private val poster: CommentPoster) : a.a.d.a_2 {
        override fun a() {
            poster.postResult.emit(ViewState(LoadState.SUCCESS, "发布成功,请等待审核", null))
        }
    }

    class PostErrorConsumer<T>(private val poster: CommentPoster) : e_2<Throwable> {
        override fun a(t: Throwable?) {
            // Uses the throwable's own message, or a fixed fallback when it has none; t must be
            // non-null.
            poster.postResult.emit(ViewState(t!!.message ?: "系统出错, 请稍后再试"))
        }
    }
}
