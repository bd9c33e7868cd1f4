package com.norleren.comic.download

import a.a.d.e_2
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
    val disposables = a.a.b.a_2()

    /**
     * Null until the first loadChapterContent call, which sets it; loadPages reads it.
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
        // Stored before the request starts, so loadPages uses these ids even if this load fails.
        this.chapterIds = chapterIds
        disposables.a(bookCase.loadMulti(bookId, chapterIds)
            .a(e_2<PayStats> {
                chapterContent.emit(it)
            })
            .b(e_2<Throwable> {
                errorMessage.emit(it.toFailure().desc)
            })
            .h_())
    }

    /**
     * Does nothing until loadChapterContent has stored ids; after that, it requests pages for the
     * most recently stored ids.
     */
    fun loadPages() {
        val ids = this.chapterIds
        ids?.let {
            disposables.a(bookCase.loadPages(bookId, it)
                .a(e_2<List<Chapter>> {
                    this.pageList.emit(it)
                })
                .b(e_2<Throwable> {
                    errorMessage.emit(it.toFailure().desc)
                })
                .h_())
        }
    }

    fun locateChapter(chapterId: Int) {
        // Emits nothing while no chapter list has been loaded.
        val chapters = this.chapterList.value?:return
        var startIndex: Int
        // [start index, chapters from there]; the whole list when the chapter is not found
        var range = intArrayOf(0, chapters.size)
        for ((index, chapter) in chapters.withIndex()) {
            if (chapter.chapterId == chapterId) {
                startIndex = index
                // For example, five chapters with the match at index 2 give [2, 3].
                range = intArrayOf(startIndex, chapters.size - startIndex)
                // Stops at the first match, so duplicate ids resolve to the earliest index.
                break
            }
        }
        selectedRange.emit(range)
    }

    fun isDownloaded(chapterId: Int): Boolean {
        // False when no cached ids have been emitted yet.
        return this.cachedChapterIds.value?.contains(chapterId) ?: false
    }

    /**
     * Behaves the same as ErrorConsumer: maps the throwable through toFailure and emits its desc.
     */
    class LoadErrorConsumer<T>(private val presenter: ChapterPresenter): e_2<Throwable> {
        override fun a(t: Throwable?) {
            presenter.errorMessage.emit(t!!.toFailure().desc)
        }

    }

    /**
     * Expects a non-null list; this is the list that locateChapter searches.
     */
    class ChapterListConsumer<T>(private val presenter: ChapterPresenter): e_2<List<Chapter>?> {
        override fun a(t: List<Chapter>?) {
            presenter.chapterList.emit(t!!)
        }

    }

    class ErrorConsumer<T>(private val presenter: ChapterPresenter): e_2<Throwable> {
        override fun a(t: Throwable?) {
            presenter.errorMessage.emit(t!!.toFailure().desc)
        }

    }

    class BookConsumer<T> (private val presenter: ChapterPresenter): e_2<BookProgress> {
        override fun a(t: BookProgress?) {
            presenter.bookInfo.emit(t!!)
        }

    }

    class PageInfoConsumer<T>(private val presenter: ChapterPresenter): e_2<User> {
        override fun a(t: User?) {
            presenter.pageInfo.emit(t!!)
        }

    }

    /**
     * Supplies the ids that isDownloaded checks; t must be non-null.
     */
    class PageIdsConsumer<T>(private val presenter: ChapterPresenter): e_2<IntArray?> {
        override fun a(t: IntArray?) {
            presenter.cachedChapterIds.emit(t!!)
        }

    }
}
