/*
 * Holds reader state for one book and feeds it to observers through StateSubject fields. The inner
 * classes are callbacks: some store the chapter list, book progress and user data, and others read
 * these stored values back through value. ChapterIndexFunction, CurrentIndexConsumer and
 * ChapterLoadConsumer look chapters up in chapterList, so ChapterListConsumer must have published
 * the list before they run. A failed chapter load builds its ChapterAccess from currentChapterInfo
 * and progressData, so those should also be filled first.
 */
package com.norleren.comic.bookcase

import a.a.d.a_2
import a.a.d.e_2
import a.a.d.f
import com.norleren.comic.domain.usecase.download.DownloadUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.User
import com.norleren.comic.mapper2.ChapterMapper
import com.norleren.comic.model.ChapterAccess
import com.norleren.comic.model.ComicPage
import com.norleren.comic.rx.StateSubject

class ReaderViewModel(
    val bookId: Int,
    private val chapterId: Int,
    val readerCase: DownloadUseCase,
    val userCase: LoginUseCase
) {
    /**
     * CurrentIndexConsumer writes this as a position in chapterList: -1 when the chapter is not in
     * the list, 0 when no list is held.
     */
    private var currentIndex: Int = 0
    private var previousIndex: Int = 0
    val disposables = a.a.b.a_2()
    /**
     * This is kept apart from disposables because ChapterLoadConsumer calls into it before each
     * load and adds each new load's subscription to it.
     */
    val loadDisposables = a.a.b.a_2()

    private val chapterTitle = StateSubject<String>()

    val recordData = StateSubject<ChapterAccess>()

    val recordSaved = StateSubject<ChapterAccess>()

    private val errorMessage = StateSubject<String>()

    val nextChapters = StateSubject<List<ComicPage>>()

    val prevChapters = StateSubject<List<ComicPage>>()


    private val chapterList = StateSubject<List<Chapter>>()

    private val progressData = StateSubject<User>()

    val currentChapterInfo = StateSubject<BookProgress>()

    /**
     * Each chapter load reads this as its auto flag, and a null value counts as false.
     */
    val autoPlayEnabled = StateSubject<Boolean>(false)


    inner class AddToShelfAction : a_2 {
        override fun a() {
            chapterTitle.emit("已加入书架")
        }
    }

    inner class ReadSettingConsumer : e_2<Boolean> {
        override fun a(t: Boolean) {
            readerCase.markDownloaded(bookId, download = t)
        }
    }

    inner class ReaderInfoConsumer : e_2<BookProgress> {
        override fun a(t: BookProgress) {
            currentChapterInfo.emit(t)
        }

    }

    inner class ReaderInfoFunction : f<BookProgress, Boolean> {
        override fun a(v: BookProgress): Boolean {
            // The incoming progress value is ignored, and the result depends only on this book's
            // download state.
            return DownloadUseCase.getDownloadState(readerCase,bookId)
        }
    }

    inner class ChapterListConsumer : e_2<List<Chapter>> {
        override fun a(t: List<Chapter>) {
            chapterList.emit(t)
        }

    }

    inner class ErrorMessageConsumer : e_2<kotlin.Throwable> {
        override fun a(t: kotlin.Throwable) {
            // Every error reaches observers as the desc of its toFailure mapping.
            errorMessage.emit(t.toFailure().desc)
        }

    }

    inner class ChapterIndexFunction : f<List<Chapter>, Int> {
        override fun a(v: List<Chapter>): Int {
            // An explicit chapterId wins. With chapterId 0 and lastReadChapter 12 the result is
            // 12; with lastReadChapter 0 or no progress it is the first listed chapter's id; with
            // an empty list it is 0.
            if (chapterId > 0) {
                return chapterId
            }
            // Falls back to the last read chapter, then to the first chapter of the list.
            return (currentChapterInfo.value?.lastReadChapter?.takeIf { it > 0 } ?: 0)
                .takeIf { it > 0 } ?: chapterList.value?.getOrNull(0)?.chapterId ?: 0
        }

    }

    inner class CurrentIndexConsumer : e_2<Int> {
        override fun a(t: Int) {
            currentIndex = chapterList.value?.indexOf(findChapter(t)) ?: 0
        }

    }

    inner class ChapterLoadConsumer : e_2<Int> {
        override fun a(t: Int) {
            val next = true
            loadDisposables.c()
            // No load is started for an id missing from chapterList; only the error message is
            // emitted.
            val current = findChapter(t)
            if (current == null) {
                errorMessage.emit("无法获取到章节")
                return
            }
            // A chapter counts as VIP only when its vip field is exactly 1.
            val disposable = readerCase.loadDownloadTasks(
                bookId = bookId, chapterId = t,auto= autoPlayEnabled.value?:false,
                vipChapter = current.vip == 1,
                offline = false
            )
    .a {
                    if (next) {
                        currentIndex = it.chapterId
                    } else {
                        previousIndex = it.chapterId
                    }
                }
    .b(ChapterContentFunction)
    .a {
                    if (next) {
                        nextChapters.emit(it)
                    } else {
                        prevChapters.emit(it)
                    }
                }
    .b {
                    // A ChapterAccess is built only when both the chapter and the book in
                    // currentChapterInfo exist; coin and premium default to 0 when no user data is
                    // held.
                    val error = it.toFailure()
                    val chapter = findChapter(t)?.let { chapter ->
                        currentChapterInfo.value?.book?.let { book ->
                            val userInfo = progressData.value
                            ChapterAccess(
                                t,
                                chapter.title,
                                userCase.isLoggedIn(),
                                book.price,
                                userInfo?.coin ?: 0,
                                userInfo?.premium ?: 0
                            )
                        }
                    }
                    // System errors and failures without access data are shown as text, and other
                    // failures publish the access record.
                    if (chapter == null || error.isSystemError()) {
                        errorMessage.emit(error.desc)
                    } else if (next) {
                        recordData.emit(chapter)
                    } else {
                        recordSaved.emit(chapter)
                    }
                }
    .h_()
            loadDisposables.a(disposable)
        }
    }

    /**
     * Linear search that returns the first chapter with a matching id, or null when no list is
     * held.
     */
    fun findChapter(id: Int): Chapter? {
        return chapterList.value?.firstOrNull { it.chapterId == id }
    }

    /**
     * Holds no state, so every ReaderViewModel shares this one instance.
     */
    object ChapterContentFunction : f<Chapter, List<ComicPage>> {
        override fun a(v: Chapter): List<ComicPage> {
            return ChapterMapper.instance.mapChapters(v)
        }

    }

    /**
     * The coin and premium values used by failed chapter loads come from the user stored here.
     */
    inner class ProgressConsumer : e_2<User> {
        override fun a(t: User) {
            progressData.emit(t)
        }

    }

}
