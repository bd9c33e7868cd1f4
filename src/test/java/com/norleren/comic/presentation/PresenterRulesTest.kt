/*
 * Checks how the chapter list presenter, the sign-in and social sign view models, the
 * reset-password presenter and the bookshelf view model turn repository answers into view states.
 * Each case builds real use cases over reflection-proxy repositories. Several cases keep the
 * answer in a var that the lambda reads at call time, so reassigning it changes what the next call
 * returns without rebuilding the presenter. Assertions read the latest state value right after
 * each call, so they rely on that work finishing before the call returns.
 */
package com.norleren.comic.presentation

import com.norleren.comic.book.chapter.ChapterListPresenter
import com.norleren.comic.domain.exception.ServerException
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.repository.UserRepository
import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.config.ConfigUseCase
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import com.norleren.comic.presentation.account.SignInViewModel
import com.norleren.comic.presentation.component.authorization.SocialSignViewModel
import com.norleren.comic.presenter.account.ResetPasswordPresenter
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * Rules the presenters hold, run against fake domain repositories: each fake answers only the
 * methods named in its map (any other call fails the test).
 */
class PresenterRulesTest {

    /**
     * Answers are looked up by method name only, so overloads share one answer. A no-argument call
     * arrives with null args, which becomes an empty array. hashCode, equals and toString also
     * reach this handler, so they fail unless they are listed.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<out Any?>) -> Any?>): T {
        val map = answers.toMap()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            val answer = map[m.name] ?: throw AssertionError("unexpected call ${m.name}")
            answer(args ?: emptyArray())
        } as T
    }

    /**
     * Builds a chapter of book 9 with the given id. vip is the eighth constructor argument and
     * defaults to 1; the other fields are fixed.
     */
    private fun chapter(id: Int, vip: Int = 1) = Chapter(9, id, "第${id}话", null, null, 0, 0, vip, "", 0, 0)

    /**
     * bought is what getPageOrder returns, and the cases below read it as the purchased chapter
     * ids. getChapters must be asked with "ASC" as its second argument, and loggedIn is what
     * isLoggedIn reports.
     */
    private fun chapterPresenter(loggedIn: Boolean, catalog: Observable<List<Chapter>>, bought: IntArray) =
        ChapterListPresenter(
            ReadingUseCase(fake<ReadingRepository>("getPageOrder" to { _ -> Single.just(bought) })),
            BookUseCase(fake<BookRepository>("getChapters" to { args ->
                assertEquals("ASC", args[1])
                catalog
            })),
            LoginUseCase(fake<AccountRepository>("isLoggedIn" to { _ -> loggedIn })))

    @Test
    fun boughtChaptersAreMarkedForALoggedInUser() {
        // With bought ids 2 and 7, only chapter 2 of chapters 1 to 3 matches, and 7 is not in the
        // catalog. The flags are therefore false, true, false, and the order stays as the catalog
        // gave it.
        val presenter = chapterPresenter(true, Observable.just(listOf(chapter(1), chapter(2), chapter(3))), intArrayOf(2, 7))
        presenter.retry(9)
        val state = presenter.chaptersState.value!!
        assertEquals(LoadState.SUCCESS, state.state)
        assertEquals(listOf(1, 2, 3), state.data!!.map { it.chapterId })
        assertEquals(listOf(false, true, false), state.data!!.map { it.purchased })
    }

    @Test
    fun withoutLoginNothingIsMarked() {
        // Both chapters are in the bought list, yet none may be marked once isLoggedIn is false.
        val presenter = chapterPresenter(false, Observable.just(listOf(chapter(1), chapter(2))), intArrayOf(1, 2))
        presenter.retry(9)
        assertTrue(presenter.chaptersState.value!!.data!!.none { it.purchased })
    }

    @Test
    fun aFailedCatalogBecomesAnErrorState() {
        // The catalog stream fails, so the state must carry ERROR and the exception's message
        // unchanged.
        val presenter = chapterPresenter(true, Observable.error(RuntimeException("timeout")), intArrayOf())
        presenter.retry(9)
        val state = presenter.chaptersState.value!!
        assertEquals(LoadState.ERROR, state.state)
        assertEquals("timeout", state.message)
    }

    @Test
    fun signInShowsTheLotteryOrTheAlreadySignedInText() {
        // answer is read on every signIn call, so the three calls below see three different
        // outcomes.
        var answer: Single<PriceList> = Single.error(ServerException(11900, "already"))
        val viewModel = SignInViewModel(LoginUseCase(fake<AccountRepository>("signIn" to { _ -> answer })))
        viewModel.signIn(2)
        // For server code 11900 the view model does not show the server's text: it puts its own
        // already-signed-in line in message.
        assertEquals("今日您已签到", viewModel.message.value)

        answer = Single.error(ServerException(11601, "金币不足"))
        viewModel.signIn(2)
        // Code 11601 passes the server's desc through as the message.
        assertEquals("金币不足", viewModel.message.value)

        answer = Single.just(PriceList(30, intArrayOf(10, 30, 50)))
        viewModel.signIn(2)
        // On success, the PriceList is published as lotteryResult; its first constructor argument,
        // 30, comes back as premium.
        assertEquals(30, viewModel.lotteryResult.value!!.premium)
    }

    @Test
    fun blankCodesAreFilteredAndFailuresCarryTheServerText() {
        // CodeFilter rejects an all-whitespace code and lets a non-blank one through.
        assertFalse(SocialSignViewModel.CodeFilter.test("   "))
        assertTrue(SocialSignViewModel.CodeFilter.test("081xYz"))

        val user = User(1, "n", "", "", 0, 0, 0, "", false)
        // The device id given to the view model must reach the repository as signIn's second
        // argument. Only the code "good" succeeds.
        val viewModel = SocialSignViewModel(ConfigUseCase(fake<UserRepository>("signIn" to { args ->
            assertEquals("device-1", args[1])
            if (args[0] == "good") Single.just(user) else Single.error<User>(ServerException(400, "授权码无效"))
        })), "device-1")
        // CodeMapper turns a code into a Single of ViewState. The case blocks on that Single
        // directly instead of going through the view model's stream.
        val mapper = SocialSignViewModel.CodeMapper(viewModel)

        val ok = (mapper.apply("good") as Single<*>).blockingGet() as ViewState<*>
        assertEquals(LoadState.SUCCESS, ok.state)
        val bad = (mapper.apply("bad") as Single<*>).blockingGet() as ViewState<*>
        assertEquals(LoadState.ERROR, bad.state)
        assertEquals("授权码无效", bad.message)
    }

    @Test
    fun resetPasswordGoesThroughLoadingToItsResult() {
        val seen = mutableListOf<LoadState>()
        var answer: Completable = Completable.complete()
        // The three strings must reach resetPassword in the same order they were passed to the
        // presenter.
        val presenter = ResetPasswordPresenter(LoginUseCase(fake<AccountRepository>("resetPassword" to { args ->
            assertEquals(listOf("13800000000", "secret1", "1234"), args.toList())
            answer
        })))
        // Subscribing before the call records every state pushed, so the list can check that
        // LOADING comes before the outcome.
        presenter.resultSubject.asObservable().subscribe { seen.add(it.state) }

        presenter.resetPassword("13800000000", "secret1", "1234")
        assertEquals(listOf(LoadState.LOADING, LoadState.SUCCESS), seen)
        // On success the message is the presenter's own fixed text, not anything from the
        // repository.
        assertEquals("已重置密码, 请重新登录", presenter.resultSubject.value!!.message)

        answer = Completable.error(ServerException(400, "验证码错误"))
        presenter.resetPassword("13800000000", "secret1", "1234")
        // On failure the state turns to ERROR and the message is the exception's text.
        assertEquals(LoadState.ERROR, presenter.resultSubject.value!!.state)
        assertEquals("验证码错误", presenter.resultSubject.value!!.message)
    }

    /**
     * The HistoryUseCase and DownloadRepository fakes answer nothing, so any call into them fails
     * the case. The same reading repository backs both ReadingUseCase and ProgressUseCase.
     */
    private fun shelfViewModel(reading: ReadingRepository, loggedIn: Boolean) = BookShelfViewModel(ReadingUseCase(reading),
            HistoryUseCase(fake<RecordRepository>()), LoginUseCase(fake<AccountRepository>("isLoggedIn" to { _ -> loggedIn })),
            ProgressUseCase(fake<DownloadRepository>(), reading))

    @Test
    fun deleteBooksSignalsCompletionAndFailuresBecomeTheErrorState() {
        var answer = Completable.complete()
        val viewModel = shelfViewModel(fake("removeFavorites" to { args ->
            assertEquals(listOf(3, 4), (args[0] as Collection<*>).toList())
            answer
        }), true)
        // test() keeps every value deleteCompleted emits, so the count after the failing delete
        // proves that a failure emits nothing there.
        val done = viewModel.deleteCompleted.asObservable().test()
        viewModel.deleteBooks(listOf(3, 4))
        done.assertValue(true)

        answer = Completable.error(RuntimeException("磁盘已满"))
        viewModel.deleteBooks(listOf(3, 4))
        done.assertValueCount(1)
        // The failure goes to booksState instead, with the exception's message.
        assertEquals(LoadState.ERROR, viewModel.booksState.value!!.state)
        assertEquals("磁盘已满", viewModel.booksState.value!!.message)
    }

    @Test
    fun pushBooksAreAskedForWhenLoggedInAndAnEmptyBatchShowsNothing() {
        // Logged out: the repository is not asked (the fake fails on any call).
        shelfViewModel(fake(), false).loadPushBooks()

        // batch is read at call time, so the empty answer and the one-book answer come from the
        // same fake.
        var batch = emptyList<Book>()
        // getPushBooks must be asked with the view model's PUSH_TYPE constant as its first
        // argument.
        val viewModel = shelfViewModel(fake("getPushBooks" to { args ->
            assertEquals(BookShelfViewModel.PUSH_TYPE, args[0])
            Single.just(batch)
        }), true)
        viewModel.loadPushBooks()
        // An empty batch leaves pushBooks unset (null) rather than holding an empty list.
        assertEquals(null, viewModel.pushBooks.value)
        batch = listOf(Book(7, "雾城侦探", "", "", "", 0, "", 1, 0, "", 0, "", "", false, "", "", "", 0, 0, 0, "", "", 0, 0))
        viewModel.loadPushBooks()
        assertEquals(listOf(7), viewModel.pushBooks.value!!.map { it.id })
    }
}
