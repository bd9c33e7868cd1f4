/*
 * Loads a book list and the current user through Rx streams and pushes each result into a
 * StateSubject that the view observes. All subscriptions go into disposables, so disposing it
 * cancels any load still running.
 */
package com.norleren.comic.presentation.account

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.StateSubject

class BookListViewModel(
    val userCase:           LoginUseCase,
    val bookCase:           BookUseCase
){
    val       disposables            = CompositeDisposable()
    val       bookList               = StateSubject<List<Book>>()
    val       bookDetail             = StateSubject<User>()

    /**
     * Ignores its argument and always emits an empty list. Used as the error consumer, it turns a
     * failed load into an empty list instead of an error.
     */
    class EmptyBookListHandler<T>(private val viewModel: BookListViewModel):Consumer<T>{
        override fun accept(t: T) {
            viewModel.bookList.emit(emptyList())
        }
    }
    class BookListSuccessHandler<T>(private val viewModel: BookListViewModel):Consumer<T>{
        override fun accept(t: T) {
            // The cast checks only that t is a List, not its element type. A list of another type
            // passes here and fails later where a Book is read.
            viewModel.bookList.emit(t as List<Book>)
        }
    }
    object PrintErrorHandler: Consumer<Any> {
        override fun accept(t: Any) {
            print((t as Throwable).localizedMessage)
        }
    }

    class BookDetailSuccessHandler<T>(private  val viewModel: BookListViewModel):Consumer<T>{
        override fun accept(t: T) {
            viewModel.bookDetail.emit(t as User)
        }
    }

    /**
     * detailRepository and userRepository both return the same userCase.repo, and listRepository
     * is the repository loadBooks reads.
     */
    val listRepository get() = bookCase.bookRepo
    val detailRepository get() = userCase.repo
    val userRepository get() = userCase.repo

    /** The recommended books of the sign-in page; a failure shows an empty grid. */
    fun loadBooks() {
        // Subscribes to the repository directly rather than through a BookUseCase method. No
        // scheduler is set here, so the handlers run on whatever thread the repository's stream
        // emits on.
        disposables.add(bookCase.bookRepo.getBooks()
            .subscribe(BookListSuccessHandler<List<Book>>(this), EmptyBookListHandler<Throwable>(this)))
    }

    /** The signed-in user; errors are only printed. */
    fun loadUser() {
        // Unlike loadBooks, this goes through a use-case method, and PrintErrorHandler leaves
        // bookDetail unchanged on failure.
        disposables.add(userCase.getUserInfo()
            .subscribe(BookDetailSuccessHandler<User>(this), PrintErrorHandler))
    }
}
