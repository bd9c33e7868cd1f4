/*
 * Backs a reader screen by publishing book, chapter, page, user and error state through
 * StateSubjects that the screen observes. load() must run first: it fetches the book progress and
 * then the chapter list into chapterResult, seeds and persists the auto-buy toggle, fetches user
 * info and collects purchased chapter ids. loadChapter relies on chapterResult and userInfo filled
 * by load, and both it and loadPurchasedChapters add to the shared purchasedChapterIds set.
 * Long-lived work goes into readerDisposables, while only the latest chapter request is kept in
 * chapterDisposables.
 */
package com.norleren.comic.bookcase

import com.norleren.comic.domain.usecase.download.DownloadUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.exception.Failure
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.User
import com.norleren.comic.mapper2.ChapterMapper
import com.norleren.comic.model.ComicPage
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Locale

class ReaderPresenter(
    val bookId: Int,
    private val sourceId: Int,
    val readerCase: DownloadUseCase,
    val userCase: LoginUseCase
) {
    val readerDisposables: CompositeDisposable = CompositeDisposable()
    val chapterDisposables: CompositeDisposable = CompositeDisposable()
    val toastMessage: StateSubject<String> = StateSubject()
    val failure: StateSubject<Failure> = StateSubject()
    val chapters: StateSubject<List<ComicPage>> = StateSubject()
    val chapterResult: StateSubject<ViewState<List<Chapter>?>> = StateSubject()
    val userInfo: StateSubject<User> = StateSubject()
    val bookDetail: StateSubject<BookProgress> = StateSubject()
    val autoBuyEnabled: StateSubject<Boolean> = StateSubject(false)

    // Ids of chapters that were already bought or opened
    private val purchasedChapterIds: MutableSet<Int> = mutableSetOf<Int>()

    fun load() {
        // The book progress value is only published and then used as a trigger, since
        // ChapterLoader ignores it and fetches the chapter list by bookId; a failure anywhere in
        // the chain becomes an error ViewState instead of a list.
        readerDisposables.add(readerCase.getDownloadTask(bookId)
            .doOnSuccess(BookDetailConsumer(this))
            .flatMap(ChapterLoader(this))
            .doOnSuccess(ChapterListConsumer(this))
            .doOnError(ChapterLoadErrorConsumer(this))
            .subscribe({}, {}))
        // The stored auto-subscribe switch of the book (settings' auto-subscribe list) starts the toggle.
        readerDisposables.add(readerCase.repo.getAutoSubscribeIds()
            .subscribe({ ids -> if (bookId in ids) autoBuyEnabled.emit(true) }, {}))
        // Every value placed on the toggle, including the one seeded from the stored ids above, is
        // written back through setAutoSubscribe.
        readerDisposables.add(autoBuyEnabled.asObservable()
            .doOnNext(AutoBuyConsumer(this))
            .subscribe())
        readerDisposables.add(userCase.getUserInfo()
            .doOnNext(UserInfoConsumer(this))
            .subscribe({}, {}))
        loadPurchasedChapters()
    }

    /**
     * Looks the id up among the pages of the currently loaded chapter and silently does nothing if
     * no pages are loaded yet or none matches.
     */
    fun saveProgress(chapterId: Int) {
        val pages = chapters.value
        if (pages == null) {
            return
        }
        val selected = pages.firstOrNull({ it.id == chapterId })
        if (selected == null) {
            return
        }
        readerCase.saveProgress(bookId, chapterId, selected.name)
    }

    fun loadChapter(chapterId: Int, autoBuy: Boolean) {
        // Drops any request still running, so a slow earlier chapter cannot emit its pages after
        // this one.
        chapterDisposables.clear()
        val target = findChapter(chapterId)
        if (target == null) {
            failure.emit(Failure(Failure.UNKNOWN_ERROR, "无法获取到章节"))
            return
        }
        // The caller's flag forces auto-buy on; otherwise the book's toggle decides, with an unset
        // toggle counting as off.
        val buyCountdown = if (autoBuy) {
            true
        } else {
            autoBuyEnabled.value == true
        }
        // A VIP chapter has to be paid unless the user's VIP membership is still running or it was bought before
        val shouldPay = target.vip == 1 &&
            !(userInfo.value?.let {
                // An empty expiry date falls back to the start of the epoch, so it always counts
                // as expired; the parsed date is midnight of that day.
                val time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(it.vipExpiredDate.ifEmpty { "1970-01-01" })
                it.isVip() && time.time >= System.currentTimeMillis()
            } ?: false) &&
            !purchasedChapterIds.contains(chapterId)
        // For example, a VIP chapter read by a user whose membership is unexpired gives shouldPay
        // false, while the same chapter for a non-member who has not bought it gives true.
        readerCase.loadDownloadTasks(bookId, chapterId, buyCountdown, target.vip == 1, shouldPay)
            .doOnSuccess {
                if (target.vip == 1) {
                    // Remembering the returned id means reopening this chapter later is not
                    // treated as needing payment.
                    purchasedChapterIds.add(it.chapterId)
                }
            }
            .map(ChapterItemMapper)
            .doOnSuccess{ chapters.emit(it) }
            .doOnError{
                failure.emit(it.toFailure())
            }
            .subscribe({}, {}).let {
                chapterDisposables.add(it)
            }
    }

    /**
     * Returns null until the chapter list has loaded, or when the list lacks the id.
     */
    fun findChapter(chapterId: Int): Chapter? = chapterResult.value?.data?.firstOrNull {
        it.chapterId == chapterId
    }

    /**
     * Does nothing for a logged-out user; ids are only ever added, never removed.
     */
    fun loadPurchasedChapters() {
        if (userCase.isLoggedIn()) {
            readerCase.getPageOrder(bookId).doOnSuccess {
                purchasedChapterIds.addAll(it.toList())
            }.subscribe({}, {}).let {
                readerDisposables.add(it)
            }
        }
    }

    private class AutoBuyConsumer(private val presenter: ReaderPresenter) : Consumer<Boolean> {
        override fun accept(isOpen: Boolean) {
            presenter.readerCase.setAutoSubscribe(presenter.bookId, isOpen)
        }
    }

    private class ChapterListConsumer(private val presenter: ReaderPresenter) : Consumer<List<Chapter>> {
        override fun accept(chapters: List<Chapter>) {
            presenter.chapterResult.emit(ViewState(chapters))
        }
    }

    /**
     * Stateless, so a single shared instance turns a loaded chapter into its pages.
     */
    private object ChapterItemMapper : Function<Chapter, List<ComicPage>> {
        override fun apply(model: Chapter): List<ComicPage> {
            return ChapterMapper.mapChapters(model)
        }
    }

    private class BookDetailConsumer(private val presenter: ReaderPresenter) : Consumer<BookProgress> {
        override fun accept(model: BookProgress) {
            presenter.bookDetail.emit(model)
        }
    }

    private class ChapterLoadErrorConsumer(private val presenter: ReaderPresenter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Any failure of the book or chapter list request shows the same fixed message.
            presenter.chapterResult.emit(ViewState("打开书籍失败"))
        }
    }

    /**
     * Only the bookId matters here; the book progress passed in is not read.
     */
    private class ChapterLoader(private val presenter: ReaderPresenter) : Function<BookProgress, SingleSource<List<Chapter>>> {
        override fun apply(model: BookProgress): SingleSource<List<Chapter>> {
            return presenter.readerCase.getDownloadState(presenter.bookId)
        }
    }

    private class UserInfoConsumer(private val presenter: ReaderPresenter) : Consumer<User> {
        override fun accept(model: User) {
            presenter.userInfo.emit(model)
        }
    }

    class AddToShelfAction(private val presenter: ReaderPresenter) : Action {
        override fun run() {
            presenter.toastMessage.emit("已加入书架")
        }
    }

    /** Names the reader screen uses. */
    val accountRepository get() = userCase
    /**
     * Aliases that expose the same objects under the names the screen expects.
     */
    val disposables get() = readerDisposables
    val autoBuy get() = autoBuyEnabled

    fun getChapter(chapterId: Int): Chapter? = findChapter(chapterId)

    /** Puts the open book on the shelf; a toast says so. */
    fun addToShelf() {
        // Success only posts a toast, and an error is converted to a Failure for the screen.
        readerDisposables.add(readerCase.addToShelf(bookId)
            .subscribe(AddToShelfAction(this), Consumer<Throwable> { failure.emit(it.toFailure()) }))
    }
}
