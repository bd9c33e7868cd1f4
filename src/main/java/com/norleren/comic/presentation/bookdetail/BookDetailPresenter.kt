/*
 * Loads the data for one book's detail screen through the use cases. Each result is published on
 * its own StateSubject for observers to read. attach starts the chained book-info, chapter and
 * recommendation load, and also starts the progress query. Every subscription is added to
 * disposables, which detach clears.
 */
package com.norleren.comic.presentation.bookdetail

import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.domain.model.TimeLimit
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject
import io.reactivex.disposables.CompositeDisposable

class BookDetailPresenter(val mBookDetailCase: BookUseCase,
                          val bookId: Int,
                          val mBookShelf: ReadingUseCase,
                          val mUserCase: LoginUseCase) {

    val disposables = CompositeDisposable()
    val bookInfo = StateSubject<BookProgress>()
    private val chapterSource = StateSubject<List<Book>>()
    val chapters = StateSubject<List<Chapter>>()
    val progress = StateSubject<TimeLimit>()
    val toastMessage = StateSubject<String>()
    private val tagList = StateSubject<List<Comment>>()
    val recommendations = StateSubject<List<Book>>()

    internal fun loadBookInfo() {
        // This is a standalone book-info fetch. loadChapterList emits bookInfo too, so loadAll
        // does not call this.
        disposables.add(mBookDetailCase.fetchBookInfo(bookId)
            .subscribe({
                bookInfo.emit(it)
            }, Throwable::printStackTrace))
    }

    internal fun loadChapterList() {
        var chapterCount = 0
        // The steps run in order: book info, then the chapter list, then recommendations. An error
        // in either of the first two steps is only printed and ends the chain, so the later
        // subjects receive nothing.
        disposables.add(mBookDetailCase.fetchBookInfo(bookId)
            .doOnNext {
                bookInfo.emit(it)
                chapterCount = it.book.chapterCount
            }
            .flatMap {
                // 排序标记为空时正序加载，否则倒序
                mBookDetailCase.fetchChapterList(bookId, if (it.orderFlag.isEmpty()) "ASC" else "DESC")
            }
            .doOnNext {
                chapters.emit(it)
            }
            .flatMap {
                // If recommendations fail, the error is logged and replaced with an empty list.
                // The chain then completes normally, and the chapters already emitted are kept.
                mBookDetailCase.getBookRecommend(bookId)
                    .doOnError { it.printStackTrace() }
                    .onErrorReturn { emptyList() }
            }
            .subscribe({
                recommendations.emit(it)
            }, Throwable::printStackTrace, {}))
    }

    internal fun addToShelf() {
        // A fixed confirmation text is emitted only when the add succeeds. Failures are only
        // printed.
        mBookShelf.addToShelf(bookId)
            .subscribe({
                toastMessage.emit("已加入到书架")
            }, Throwable::printStackTrace)
            .also { disposables.add(it) }
    }

    /**
     * 请求获得阅读进度
     */
    internal fun queryProgress() {
        // The TimeLimit result goes to progress, independently of the chapter chain.
        mBookDetailCase.getBookDetail(bookId)
            .subscribe({
                progress.emit(it)
            }, Throwable::printStackTrace)
            .also { disposables.add(it) }
    }

    val userCase get() = mUserCase
    val bookDetailCase get() = mBookDetailCase

    fun isLoggedIn(): Boolean = mUserCase.isLoggedIn()

    /** Book, catalog (in the reader's order), recommendations and the limited-free info. */
    fun loadAll() {
        // These two loads are started separately, and no order between their results is enforced.
        loadChapterList()
        queryProgress()
    }

    fun addToBookShelf() = addToShelf()

    fun attach() = loadAll()

    fun detach() {
        // clear disposes every current subscription but leaves the container usable, so attach can
        // run again after detach.
        disposables.clear()
    }
}
