/*
 * Fetches one book's comment count and publishes it on summaryResult, turning any failure into a
 * count of zero so a failed request still yields a number. start subscribes once through the two
 * nested consumers, which write into the loader they hold. destroy clears the shared disposables,
 * which ends any pending request.
 */
package com.norleren.comic.comment

import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.Counter
import com.norleren.comic.domain.usecase.comment.CommentUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject

class BookCommentSummaryLoader(
    val commentCase: CommentUseCase,
    val userCase: LoginUseCase,
    val mBookId: String
) {
    val summaryResult = StateSubject<Counter>()

    val disposables = io.reactivex.disposables.CompositeDisposable()


    object ThrowablePrinter : ((Throwable) -> kotlin.Unit) {
        override fun invoke(t: Throwable) {
            t.printStackTrace()
        }
    }

    class SummaryConsumer<T>(private val loader: BookCommentSummaryLoader) : Consumer<Counter> {
        override fun accept(t: Counter?) {
            loader.summaryResult.emit(t!!)
        }
    }

    class SummaryFallbackConsumer<T>(private val loader: BookCommentSummaryLoader) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            loader.summaryResult.emit(Counter(0))
        }
    }

    /** Loads the book's comment count; a failure shows zero. */
    fun start() {
        // mBookId must parse as an Int, because toInt throws before any subscription is made.
        disposables.add(commentCase.getCommentCount(mBookId.toInt())
            .subscribe(SummaryConsumer<Counter>(this), SummaryFallbackConsumer<Throwable>(this)))
    }

    fun destroy() {
        disposables.clear()
    }
}
