package com.norleren.comic.presentation.bookshelf

import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.EventSubject
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.disposables.CompositeDisposable

/**
 * Shelf, record and download lists each have their own ViewState subject, so one list can fail
 * while the others still show data.
 */
class BookShelfViewModel(val bookShelf: ReadingUseCase, val recordCase: HistoryUseCase, private val user: LoginUseCase, val downloadCase: ProgressUseCase) {

    /**
     * 保存订阅
     */
    val disposables = CompositeDisposable()

    /**
     * 页面数据：用户信息
     */
    private val shelfData = StateSubject<User>()

    /**
     * 资源状态：书架列表
     */
    val booksState = StateSubject<ViewState<List<BookProgress>>>()

    /**
     * 资源状态：阅读记录列表
     */
    val recordsState = StateSubject<ViewState<List<BookProgress>>>()

    /**
     * 页面数据：书籍列表
     */
    private val recordItemsData = StateSubject<List<Book>>()

    /**
     * 页面数据：当前选中的书籍
     */
    private val selectedBook = StateSubject<BookProgress>()

    /**
     * 页面事件：最近操作
     */
    private val lastAction = StateSubject<Any>()

    /**
     * 资源状态：下载列表
     */
    val downloadsState = StateSubject<ViewState<List<BookProgress>>>()

    /**
     * 页面事件：删除完成通知
     */
    val deleteCompleted = EventSubject<Boolean>()

    /**
     * 删除书籍
     */
    fun deleteBooks(bookIds: Collection<Int>) {
        // Completion emits deleteCompleted; a failure goes to booksState as its error state.
        val disposable = bookShelf.deleteBooks(bookIds)
                .subscribe(DeleteCompleteAction(this), BooksErrorConsumer<Throwable>(this))
        // Kept so that clearing disposables also cancels a delete that is still running.
        disposables.add(disposable)
    }

    /**
     * 删除完成处理
     */
    class DeleteCompleteAction(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Action {

        /**
         * Always emits true, so the value carries no outcome; observers only react to the signal.
         */
        override fun run() = viewModel.deleteCompleted.emit(true)
    }

    /**
     * 错误回调
     */
    class BooksErrorConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        /**
         * t must be a Throwable or the cast throws ClassCastException; a null message becomes the
         * fixed "请求失败" text, so the error state is never blank.
         */
        override fun accept(t: T) = viewModel.booksState.emit(ViewState((t as Throwable).message
                ?: "请求失败"))
    }

    /**
     * 成功回调
     */
    class BooksSuccessConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        /**
         * Only the List cast is checked at runtime; element types are unchecked, so wrong items
         * fail later when read. An empty list is still a success state.
         */
        override fun accept(t: T) = viewModel.booksState.emit(ViewState(t as List<BookProgress>))
    }

    /**
     * 错误回调
     */
    class RecordsErrorConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        /**
         * Same rule as BooksErrorConsumer, but the failure goes to recordsState.
         */
        override fun accept(t: T) = viewModel.recordsState.emit(ViewState((t as Throwable).message
                ?: "请求失败"))
    }

    /**
     * 成功回调
     */
    class RecordsSuccessConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        override fun accept(t: T) = viewModel.recordsState.emit(ViewState(t as List<BookProgress>))
    }

    /**
     * 错误回调
     */
    class DownloadsErrorConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        /**
         * Same rule as BooksErrorConsumer, but the failure goes to downloadsState.
         */
        override fun accept(t: T) = viewModel.downloadsState.emit(ViewState((t as Throwable).message
                ?: "请求失败"))
    }

    /**
     * 成功回调
     */
    class DownloadsSuccessConsumer<T>(private val viewModel: BookShelfViewModel) : io.reactivex.functions.Consumer<T> {

        override fun accept(t: T) = viewModel.downloadsState.emit(ViewState(t as List<BookProgress>))
    }

    /** The shelf's books with their progress, from the local store (updates as it changes). */
    fun loadBooks() {
        disposables.add(bookShelf.getShelfBooks()
            .subscribe(BooksSuccessConsumer<List<BookProgress>>(this), BooksErrorConsumer<Throwable>(this)))
    }

    /** The reading records (books with a last-read chapter; a deleted record leaves the list). */
    fun loadRecords() {
        disposables.add(recordCase.getHistoryList()
            .subscribe(RecordsSuccessConsumer<List<BookProgress>>(this), RecordsErrorConsumer<Throwable>(this)))
    }

    /** The downloaded books. */
    fun loadDownloads() {
        disposables.add(downloadCase.repository.getDownloads()
            .subscribe(DownloadsSuccessConsumer<List<BookProgress>>(this), DownloadsErrorConsumer<Throwable>(this)))
    }

    /**
     * 页面数据：推荐加入书架的书。每批非空的推荐发出一次；书架页收到后用
     * BookPushBottomDialog.show(fragmentManager, books) 弹出。
     */
    val pushBooks = StateSubject<List<Book>>()

    /**
     * Asks the server for books to push to the shelf (bookshelf_push) when a user is logged in.
     * Books already on the shelf are left out; an empty batch or a failure shows nothing.
     */
    fun loadPushBooks() {
        if (!user.isLoggedIn()) return
        disposables.add(bookShelf.getPushBooks(PUSH_TYPE)
            .subscribe({ books -> if (books.isNotEmpty()) pushBooks.emit(books) }, { it.printStackTrace() }))
    }

    companion object {
        /** The tj_type of the shelf's push. */
        const val PUSH_TYPE = "bookshelf"
    }
}
