/*
 * Posts a comment and reports progress on postResult, first as an empty ViewState and then as a
 * success state with a fixed message or an error state. PostSuccessAction and PostErrorConsumer
 * each hold the poster and write into its postResult when the post call finishes.
 */
package com.norleren.comic.comment

import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.comment.CommentUseCase
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class CommentPoster(
    val comment: CommentUseCase
) {
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val postResult = StateSubject<ViewState<String>>()


    class PostSuccessAction(private val poster: CommentPoster) : io.reactivex.functions.Action {
        override fun run() {
            poster.postResult.emit(ViewState(LoadState.SUCCESS, "发布成功,请等待审核", null))
        }
    }

    class PostErrorConsumer<T>(private val poster: CommentPoster) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // Uses the throwable's message when it has one, otherwise a fixed fallback text.
            poster.postResult.emit(ViewState(t!!.message ?: "系统出错, 请稍后再试"))
        }
    }

    /** Posts [content] on the book (and chapter); postResult shows loading, then the outcome. */
    fun postComment(bookId: Int, chapterId: Int, content: String) {
        postResult.emit(ViewState())
        disposables.add(comment.postComment(bookId, chapterId, content)
            .subscribe(PostSuccessAction(this), PostErrorConsumer<Throwable>(this)))
    }
}
