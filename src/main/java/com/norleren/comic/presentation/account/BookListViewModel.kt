package com.norleren.comic.presentation.account

import a.a.b.a_2
import a.a.d.e_2
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.StateSubject

class BookListViewModel(
    val userCase:           LoginUseCase,
    val bookCase:           BookUseCase
){
    val       disposables            = a_2()
    val       bookList               = StateSubject<List<Book>>()
    val       bookDetail             = StateSubject<User>()

    /**
     * Ignores its argument and always emits an empty list, so bookList still receives a value.
     */
    class EmptyBookListHandler<T>(private val viewModel: BookListViewModel):e_2<T>{
        override fun a(t: T) {
            viewModel.bookList.emit(emptyList())
        }
    }
    /**
     * At runtime the cast checks only for List, not the element type. A wrong element fails later,
     * where it is read.
     */
    class BookListSuccessHandler<T>(private val viewModel: BookListViewModel):e_2<T>{
        override fun a(t: T) {
            viewModel.bookList.emit(t as List<Book>)
        }
    }
    /**
     * One instance is shared by every caller. It only prints and emits nothing, so no subject
     * changes on error.
     */
    object PrintErrorHandler: e_2<Any> {
        override fun a(t: Any) {
            print((t as Throwable).localizedMessage)
        }
    }

    class BookDetailSuccessHandler<T>(private  val viewModel: BookListViewModel):e_2<T>{
        override fun a(t: T) {
            viewModel.bookDetail.emit(t as User)
        }
    }
}
