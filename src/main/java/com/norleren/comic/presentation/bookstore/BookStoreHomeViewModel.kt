/*
 * Loads the book store home page: banners, hot rankings and categories from the order use case,
 * plus the selected book from the reading use case. loadHome starts the four requests
 * independently, each feeding its own StateSubject. It registers them in the disposables inherited
 * from BasePresenter.
 */
package com.norleren.comic.presentation.bookstore

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.order.OrderUseCase
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.domain.model.Menu2
import com.norleren.comic.presenter.BasePresenter
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class BookStoreHomeViewModel(private val mBookStoreCase: OrderUseCase, private val mBookCase: ReadingUseCase) : BasePresenter() {
    /**
     * 资源状态（加载完成、发生异常）
     */
    val bannersState = StateSubject<ViewState<List<Entrance>>>()

    /**
     * Hot rankings, or an error message, as a ViewState.
     */
    val rankingsState = StateSubject<ViewState<List<Menu2>>>()


    val categoriesState = StateSubject<ViewState<List<BookSection>>>()

    /**
     * 数据：选中的书籍
     */
    val selectedBook = StateSubject<BookProgress>()

    fun loadHome() {
        // Each stream reports its error through doOnError and swallows it in an empty onError, so
        // one failing request leaves the others running. A null message becomes "请求失败".
        val bannersDisposable = mBookStoreCase.getBanners()
                .doOnError { bannersState.emit(ViewState(it.message ?: "请求失败")) }
                .subscribe({ bannersState.emit(ViewState(it)) }, { })
        disposables.add(bannersDisposable)

        val rankingsDisposable = mBookStoreCase.getHotRankings()
                .doOnError { rankingsState.emit(ViewState(it.message ?: "请求失败")) }
                .subscribe({ rankingsState.emit(ViewState(it)) }, { })
        disposables.add(rankingsDisposable)

        val categoriesDisposable = mBookStoreCase.getCategories()
                .doOnError { categoriesState.emit(ViewState(it.message ?: "请求失败")) }
                .subscribe({ categoriesState.emit(ViewState(it)) }, { })
        disposables.add(categoriesDisposable)

        // The selected book is emitted as it is, not wrapped in a ViewState.
        val selectedDisposable = mBookCase.getSelectedBook()
                .subscribe { selectedBook.emit(it) }
        disposables.add(selectedDisposable)
    }
}
