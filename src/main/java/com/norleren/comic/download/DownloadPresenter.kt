package com.norleren.comic.download

import a.a.d.e_2
import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.rx.EventSubject
import com.norleren.comic.rx.StateSubject

class DownloadPresenter(
    val bookId: Int,
    val downloadCase: ProgressUseCase) {

    val disposables = a.a.b.a_2()

    val taskList = StateSubject<List<Banner2>>()
    val itemResult = StateSubject<BookProgress>()
    val downloadList = EventSubject<List<Chapter>>()
    val completeResult = EventSubject<Boolean>()

    fun loadDownloads() {
        disposables.a(downloadCase.loadDownloads(bookId)
            .a(e_2<List<Chapter>> {
                downloadList.emit(it)
            })
            .h_())
    }

    fun loadDownloadItem(chapterId: Int) {
        disposables.a(downloadCase.getChapter(bookId, chapterId)
            .a(e_2<Chapter> {
                // A single chapter is wrapped in a list, so downloadList observers handle one type
                // for both loads.
                downloadList.emit(listOf(it))
            })
            .h_())
    }

    /**
     * False when no task list has been emitted or when the list is empty.
     */
    fun hasActiveTask(): Boolean {

        // a task with status 0 or 1 counts as active
        val activeTask = this.taskList.value?.find {
            it.status == 0 || it.status == 1
        }
        return activeTask != null
    }

    /**
     * Sets the task list that hasActiveTask searches; t must be non-null.
     */
    class DownloadListConsumer<T>(private val presenter: DownloadPresenter) : e_2<List<Banner2>?> {
        override fun a(t: List<Banner2>?) {
            presenter.taskList.emit(t!!)
        }
    }

    class DownloadItemConsumer<T>(private val presenter: DownloadPresenter): e_2<BookProgress> {
        override fun a(t: BookProgress?) {
            presenter.itemResult.emit(t!!)
        }
    }

    class DownloadCompleteAction(private val presenter: DownloadPresenter): a.a.d.a_2 {
        override fun a() {
            // Always emits true; completion carries no other value.
            presenter.completeResult.emit(true)
        }

    }
}
