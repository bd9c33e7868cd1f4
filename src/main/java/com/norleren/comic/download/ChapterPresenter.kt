/*
 * Drives a chapter-download screen for one book. attach starts four independent loads (book
 * progress, chapter list, user and downloaded ids), each feeding its own StateSubject through a
 * nested consumer, and failures become text on errorMessage. locateChapter emits a start index and
 * a count on selectedRange. download fetches a pay summary and remembers the chosen ids, and
 * loadPages reuses those ids, so it does nothing until download or loadChapterContent has run. All
 * subscriptions share disposables.
 */
package com.norleren.comic.download

import io.reactivex.Single
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PayStats
import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject

class ChapterPresenter(
    val bookId: Int,
    val bookCase: ProgressUseCase,
    val userCase: LoginUseCase
) {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Set by loadChapterContent and read by loadPages, it stays null until the first chapter
     * selection.
     */
    private var chapterIds: IntArray? = null

    val bookInfo = StateSubject<BookProgress>()
    val chapterList = StateSubject<List<Chapter>>()
    val pageInfo = StateSubject<User>()
    val chapterContent = StateSubject<PayStats>()
    val selectedRange = StateSubject<IntArray>()
    val pageList = StateSubject<List<Chapter>>()
    val cachedChapterIds = StateSubject<IntArray>()
    val errorMessage = StateSubject<String>()

    fun loadChapterContent(chapterIds: IntArray) {
        this.chapterIds = chapterIds
        // doOnSuccess and doOnError publish the outcome. onErrorResumeNext with a Single that
        // never signals keeps the error from reaching the argument-less subscribe.
        disposables.add(bookCase.getPaySummary(bookId, chapterIds)
            .doOnSuccess(Consumer<PayStats> {
                chapterContent.emit(it)
            })
            .doOnError(Consumer<Throwable> {
                errorMessage.emit(it.toFailure().desc)
            })
            .onErrorResumeNext(Single.never()).subscribe())
    }

    fun loadPages() {
        val ids = this.chapterIds
        ids?.let {
            disposables.add(bookCase.loadPages(bookId, it)
                .doOnSuccess(Consumer<List<Chapter>> {
                    this.pageList.emit(it)
                })
                .doOnError(Consumer<Throwable> {
                    errorMessage.emit(it.toFailure().desc)
                })
                .onErrorResumeNext(Single.never()).subscribe())
        }
    }

    fun locateChapter(chapterId: Int) {
        // Returns without emitting anything while chapterList.value is null.
        val chapters = this.chapterList.value?:return
        var startIndex: Int
        // [start index, chapters from there]; the whole list when the chapter is not found
        var range = intArrayOf(0, chapters.size)
        // Example: for chapters with ids 5, 7 and 9 and a chapterId of 7, the match at index 1
        // gives [1, 2], while a missing id keeps [0, 3].
        for ((index, chapter) in chapters.withIndex()) {
            if (chapter.chapterId == chapterId) {
                startIndex = index
                range = intArrayOf(startIndex, chapters.size - startIndex)
                break
            }
        }
        selectedRange.emit(range)
    }

    fun isDownloaded(chapterId: Int): Boolean {
        // Returns false when the cached ids have not been emitted yet, as well as when the id is
        // absent.
        return this.cachedChapterIds.value?.contains(chapterId) ?: false
    }

    class LoadErrorConsumer<T>(private val presenter: ChapterPresenter): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            presenter.errorMessage.emit(t!!.toFailure().desc)
        }

    }

    class ChapterListConsumer<T>(private val presenter: ChapterPresenter): Consumer<List<Chapter>?> {
        override fun accept(t: List<Chapter>?) {
            presenter.chapterList.emit(t!!)
        }

    }

    class ErrorConsumer<T>(private val presenter: ChapterPresenter): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            presenter.errorMessage.emit(t!!.toFailure().desc)
        }

    }

    class BookConsumer<T> (private val presenter: ChapterPresenter): Consumer<BookProgress> {
        override fun accept(t: BookProgress?) {
            presenter.bookInfo.emit(t!!)
        }

    }

    class PageInfoConsumer<T>(private val presenter: ChapterPresenter): Consumer<User> {
        override fun accept(t: User?) {
            presenter.pageInfo.emit(t!!)
        }

    }

    class PageIdsConsumer<T>(private val presenter: ChapterPresenter): Consumer<IntArray?> {
        override fun accept(t: IntArray?) {
            presenter.cachedChapterIds.emit(t!!)
        }

    }

    /** Loads the book, its downloadable chapters, the user (balance) and the downloaded ids. */
    fun attach() {
        // These four requests run independently and can finish in any order, so observers must not
        // assume bookInfo arrives before chapterList.
        disposables.add(bookCase.getBook(bookId)
            .subscribe(BookConsumer<BookProgress>(this), ErrorConsumer<Throwable>(this)))
        // Only the first emission of the chapter-list stream is used, and firstOrError turns an
        // empty stream into an error that LoadErrorConsumer reports.
        disposables.add(bookCase.bookRepo.getChapterList(bookId).firstOrError()
            .subscribe(ChapterListConsumer<List<Chapter>>(this), LoadErrorConsumer<Throwable>(this)))
        disposables.add(userCase.getUserInfo()
            .subscribe(PageInfoConsumer<User>(this), ErrorConsumer<Throwable>(this)))
        disposables.add(bookCase.repository.getDownloadIds(bookId)
            .subscribe(PageIdsConsumer<IntArray>(this), ErrorConsumer<Throwable>(this)))
    }

    /** Buys the chapters (the dialog's download button); the pages follow with loadPages. */
    fun download(chapterIds: IntArray) = loadChapterContent(chapterIds)
}
