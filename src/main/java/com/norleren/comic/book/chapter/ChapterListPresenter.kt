/*
 * Loads a book's chapters into chaptersState, with bought chapters marked. retry zips the "ASC"
 * list, keyed by chapterId, with a stream of bought ids, marks the matches, and emits either the
 * list again or an error text. init and loadBook route user info and limited-free info into
 * private subjects and only print failures. The nested Function and Consumer types take Any and
 * cast inside.
 */
package com.norleren.comic.book.chapter

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.TimeLimit
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class ChapterListPresenter(
        val mBookCase: ReadingUseCase,
        val mDetailCase: BookUseCase,
        val mUserCase: LoginUseCase) {
    /**
     * Collects the subscriptions from init, retry and loadBook; clear, unlike dispose, leaves it
     * able to take new ones.
     */
    val disposables = CompositeDisposable()
    val chaptersState = StateSubject<ViewState<List<Chapter>>>()
    private val userInfoState = StateSubject<User>()
    private val bookDetailState = StateSubject<TimeLimit>()

    inner class DetailConsumer : Consumer<Any> {
        override fun accept(new: Any) {
            val newUser = new as User
            userInfoState.emit(newUser)
        }
    }

    object StackTracePrinter : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            error.printStackTrace()
        }
    }

    inner class DetailInfoConsumer : Consumer<Any> {
        override fun accept(it: Any) {
            bookDetailState.emit(it as TimeLimit)
        }
    }

    /**
     * Used with onErrorReturn, so a failed id request becomes an empty array and the zip still
     * emits, with nothing marked.
     */
    object EmptyIdsMapper : Function<Any, Any> {
        override fun apply(t: Any): Any {
            return IntArray(0)
        }
    }

    object IntArrayToListMapper : Function<Any, Any> {
        override fun apply(t: Any): Any {
            val ids = t as IntArray
            return ids.toList()
        }
    }

    inner class ChaptersConsumer : Consumer<Any> {
        override fun accept(chapters: Any) {
            chaptersState.emit(ViewState(chapters as List<Chapter>))
        }
    }

    inner class ChaptersErrorConsumer : Consumer<Any> {
        override fun accept(error: Any) {
            // A Throwable without a message is shown as a fixed fallback text.
            chaptersState.emit(ViewState((error as Throwable).message ?: "请求失败"))
        }
    }

    // Flags every chapter whose id appears in the given list
    object ReadMarkFunction : BiFunction<Any, Any, Any> {
        /**
         * Mutates the Chapter objects in place and returns the same map; e.g. chapters 1, 2 and 3
         * with marks [2, 9] set purchased on chapter 2 only, and 9 is skipped.
         */
        override fun apply(chapters: Any, readMark: Any): Any {
            val cs = chapters as Map<Int, Chapter>
            for (i in @Suppress("UNCHECKED_CAST")
            readMark as List<Int>) {
                val c = cs[i]
                if (c != null) {
                    c.purchased = true
                }
            }
            return cs
        }
    }

    // Ignores its input and always returns the given source
    class ConstantFunction(private val value: Observable<Any>) : Function<Any, Observable<Any>> {
        /**
         * In the logged-out branch of retry, turns just(bookId) into the one-item source
         * just(IntArray(0)).
         */
        override fun apply(t: Any): Observable<Any> {
            return value
        }
    }

    object ChapterIndexMapper : Function<Any, Map<Int, Chapter>> {
        override fun apply(chapters: Any): Map<Int, Chapter> {
            val list = chapters as List<Chapter>
            // LinkedHashMap keeps the fetched order for MapToListFunction; a repeated chapterId
            // keeps its first position but holds the later Chapter.
            val map = LinkedHashMap<Int, Chapter>()
            for (item in list) {
                map[item.chapterId] = item
            }
            return map
        }
    }

    object MapToListFunction : Function<Any, List<Chapter>> {
        override fun apply(t: Any): List<Chapter> {
            val m = t as Map<Int, Chapter>
            return ArrayList(m.values)
        }

    }

    val userUseCase get() = mUserCase
    val accountRepository get() = mUserCase

    /** Follows the signed-in user. */
    fun init() {
        // Each call adds another subscription; nothing guards against calling it twice.
        disposables.add(mUserCase.getUserInfo()
            .subscribe(DetailConsumer(), Consumer<Throwable> { StackTracePrinter(it) }))
    }

    /**
     * Loads the catalog in book order and marks the chapters the user has bought (purchased = true
     * hides the VIP lock); without a login, or when the ids fail, nothing is marked.
     */
    fun retry(bookId: Int) {
        // An argument-less ViewState goes out before any result, on every retry.
        chaptersState.emit(ViewState())
        val bought: Observable<Any> = if (mUserCase.isLoggedIn())
            mBookCase.repository.getPageOrder(bookId).toObservable().map<Any> { it }
        else
            Observable.just<Any>(bookId).flatMap(ConstantFunction(Observable.just<Any>(IntArray(0))))
        // Errors from the id source end here, so only a chapter-list failure reaches
        // ChaptersErrorConsumer.
        val marks = bought.onErrorReturn(EmptyIdsMapper).map(IntArrayToListMapper)
        // zip pairs items by position, so each chapter map waits for a matching id list.
        disposables.add(Observable.zip(mDetailCase.fetchChapterList(bookId, "ASC").map(ChapterIndexMapper), marks, ReadMarkFunction)
            .map(MapToListFunction)
            .subscribe(ChaptersConsumer(), ChaptersErrorConsumer()))
    }

    /** The book's limited-free info. */
    fun loadBook(bookId: Int) {
        disposables.add(mDetailCase.getBookDetail(bookId)
            .subscribe(DetailInfoConsumer(), Consumer<Throwable> { StackTracePrinter(it) }))
    }

    fun dispose() {
        disposables.clear()
    }
}
