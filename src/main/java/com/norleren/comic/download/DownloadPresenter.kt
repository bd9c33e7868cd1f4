/*
 * Backs a download-management screen for one book. Loads of book details, download tasks and
 * downloaded chapters feed the StateSubjects and EventSubjects, and cancel or pause calls go to
 * the use case or the repository. taskList is the shared state: hasActiveTask and pauseItems read
 * its current value, so neither sees any task until loadChapters has emitted. Load errors are only
 * printed and leave the subjects unchanged.
 */
package com.norleren.comic.download

import io.reactivex.Single
import io.reactivex.functions.Consumer
import com.norleren.comic.cache.BookCacheStore
import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.rx.EventSubject
import com.norleren.comic.rx.StateSubject

class DownloadPresenter(
    val bookId: Int,
    val downloadCase: ProgressUseCase) {

    val disposables = io.reactivex.disposables.CompositeDisposable()

    val taskList = StateSubject<List<Banner2>>()
    val itemResult = StateSubject<BookProgress>()
    val downloadList = EventSubject<List<Chapter>>()
    val completeResult = EventSubject<Boolean>()

    /**
     * The list is published in doOnSuccess, and the subscriber's success consumer is empty, so
     * downloadList receives the list before subscribe runs.
     */
    fun loadDownloads() {
        disposables.add(downloadCase.loadDownloads(bookId)
            .doOnSuccess(Consumer<List<Chapter>> {
                downloadList.emit(it)
            })
            .subscribe(Consumer<List<Chapter>> { }, Consumer<Throwable> { it.printStackTrace() }))
    }

    fun loadDownloadItem(chapterId: Int) {
        disposables.add(downloadCase.getChapter(bookId, chapterId)
            .doOnSuccess(Consumer<Chapter> {
                // A single chapter is wrapped in a one-element list so downloadList carries the
                // same type as it does from loadDownloads.
                downloadList.emit(listOf(it))
            })
            .subscribe(Consumer<Chapter> { }, Consumer<Throwable> { it.printStackTrace() }))
    }

    fun hasActiveTask(): Boolean {

        // a task with status 0 or 1 counts as active
        val activeTask = this.taskList.value?.find {
            it.status == BookCacheStore.STATUS_WAITING || it.status == BookCacheStore.STATUS_DOWNLOADING
        }
        // Returns false when taskList has no value yet or when no task is waiting or downloading.
        return activeTask != null
    }

    class DownloadListConsumer<T>(private val presenter: DownloadPresenter) : Consumer<List<Banner2>?> {
        override fun accept(t: List<Banner2>?) {
            presenter.taskList.emit(t!!)
        }
    }

    class DownloadItemConsumer<T>(private val presenter: DownloadPresenter): Consumer<BookProgress> {
        override fun accept(t: BookProgress?) {
            presenter.itemResult.emit(t!!)
        }
    }

    class DownloadCompleteAction(private val presenter: DownloadPresenter): io.reactivex.functions.Action {
        override fun run() {
            // Only completion emits, and always with true. A failure is printed and sends nothing,
            // so this path never puts false on completeResult.
            presenter.completeResult.emit(true)
        }

    }

    /** The book with its reading progress, on itemResult. */
    fun loadDetails() {
        disposables.add(downloadCase.getBook(bookId)
            .subscribe(DownloadItemConsumer<BookProgress>(this), Consumer<Throwable> { it.printStackTrace() }))
    }

    /** The book's download tasks, on taskList (updates as they progress). */
    fun loadChapters() {
        disposables.add(downloadCase.repository.getBanners(bookId)
            .subscribe(DownloadListConsumer<List<Banner2>>(this), Consumer<Throwable> { it.printStackTrace() }))
    }

    /** Deletes the chapters' downloads; completeResult fires when done. */
    fun cancelDownloads(ids: IntArray) {
        disposables.add(downloadCase.repository.cancelDownloads(bookId, ids)
            .subscribe(DownloadCompleteAction(this), Consumer<Throwable> { it.printStackTrace() }))
    }

    /** Pauses one chapter's download. */
    fun pauseDownload(chapterId: Int) {
        downloadCase.pauseDownload(bookId, chapterId)
    }

    /** Pauses every waiting or running task. */
    fun pauseItems() {
        // Each matching task is paused by its own chapterId through the use case, and nothing is
        // paused while taskList has no value.
        taskList.value?.filter { it.status == BookCacheStore.STATUS_WAITING || it.status == BookCacheStore.STATUS_DOWNLOADING }?.forEach {
            downloadCase.pauseDownload(bookId, it.chapterId)
        }
    }
}
