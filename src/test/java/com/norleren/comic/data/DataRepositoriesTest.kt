/*
 * Runs the repositories that AppProviders hands out against a StubServer, over HTTP. It covers
 * sign-up and session, token refresh on expiry, store and shelf listings, reading, comments,
 * search, payment orders and reads served from cache once the server is down. setUp starts a new
 * server and connects the app's providers to it through ScreenTestSupport, and tearDown stops it.
 * The shelf tests also build a BookShelfViewModel over the same providers and wait on its state
 * streams.
 */
package com.norleren.comic.data

import com.norleren.comic.app.component.ScreenTestSupport

import android.app.Application
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.exception.ServerException
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.presentation.bookshelf.BookShelfFactory
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * The repositories as AppProviders builds them (the app's remote and cache code), against the
 * stand-in server: each call goes over HTTP and comes back as the domain model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataRepositoriesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        ScreenTestSupport.connect(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Signs in with the account the server knows by PHONE. Tests call this wherever a request
     * needs a login.
     */
    private fun login() = AppProviders.getAuthRepository().signUp(PHONE, PASSWORD, DEVICE).blockingGet()

    /**
     * Reads the token straight from the account provider's cache, without a network call, to see
     * what the session stored.
     */
    private fun settings() = AppProviders.getAccountProvider().factory.cache.getToken()

    @Test
    fun loginGivesTheUserAndKeepsTheSession() {
        val auth = AppProviders.getAuthRepository()
        // checkAccount is true for the phone the server has an account for and false for another
        // number.
        assertTrue(auth.checkAccount(PHONE).blockingGet())
        assertFalse(auth.checkAccount("13900000000").blockingGet())

        val user = login()
        assertEquals(PHONE, user.mobile)
        assertEquals("漫画读者", user.name)
        assertEquals(300, user.coin)

        val account = AppProviders.accountProvider
        assertTrue(account.isLoggedIn())
        assertTrue(settings().refreshToken.isNotBlank())
        assertEquals(PHONE, account.getCurrentUser().blockingFirst().mobile)
        account.getWallet().blockingGet()
        assertEquals("新名字", account.updateNickname("新名字").blockingGet().name)
    }

    @Test
    fun badRequestBodyReachesTheCallerAsItsFailure() {
        // A wrong password makes the server answer with code 10103. The call fails with a
        // ServerException whose toFailure keeps that code and a non-blank description, and no
        // session is left behind.
        val error = runCatching { AppProviders.getAuthRepository().signUp(PHONE, "wrong", DEVICE).blockingGet() }
                .exceptionOrNull()
        assertTrue(error.toString(), error is ServerException)
        val failure = error!!.toFailure()
        assertEquals(10103, failure.code)
        assertTrue(failure.desc.isNotBlank())
        assertFalse(AppProviders.accountProvider.isLoggedIn())
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        login()
        val before = settings().accessToken
        // Moves the server's clock one minute past the access-token lifetime, so the stored access
        // token is expired on the next call.
        server.advanceClock(server.accessTtlSeconds + 60)

        // get_cost_chapters needs a login: 401, then GET authorization, then the retry succeeds.
        val bought = AppProviders.comicService().getPageOrder(10001).blockingGet()
        assertEquals(0, bought.size)
        val after = settings().accessToken
        assertTrue(after.isNotBlank())
        // A different access token is now stored, so the refresh wrote its result back to the
        // cache before the retry.
        assertNotEquals(before, after)
    }

    @Test
    fun storeShelfAndHome() {
        val ranking = AppProviders.rankingRepository().getTopRanking().blockingFirst()
        assertTrue(ranking.isNotEmpty())
        assertTrue(ranking.all { it.name.isNotBlank() })

        val home = AppProviders.bookStoreRepository
        assertTrue(home.getGenres().blockingLast().isNotEmpty())
        assertTrue(home.getRecommendations().blockingLast().isNotEmpty())
        assertTrue(home.getTopics().blockingLast().all { it.name.isNotBlank() })
        assertTrue(home.getComicDetail(1).blockingLast().choiceness.isNotEmpty())
    }

    @Test
    fun bookDetailCatalogAndChapterPages() {
        val reading = AppProviders.getPrimaryService()
        val book = reading.getBook2(10001).blockingFirst()
        assertEquals(10001, book.id)
        assertEquals("星海旅人", book.name)

        val catalog = reading.getChapterList(10001).blockingFirst()
        // Book 10001 has 12 chapters, and the first chapter id is 10001001, that is 10001 * 1000 +
        // 1.
        assertEquals(12, catalog.size)
        assertEquals(10001001, catalog[0].chapterId)

        // Chapter 10001001 is free, so it loads with content without a login.
        val chapter = reading.loadPage(10001, 10001001, false, 0, false).blockingGet()
        assertEquals(10001001, chapter.chapterId)
        assertTrue(chapter.content.orEmpty().isNotEmpty())

        val detail = AppProviders.getBookDetailRepository()
        assertEquals(10001, detail.getChapterDetail(10001).blockingFirst().book.id)
        // The same-category list leaves out the book it was asked for.
        assertTrue(detail.getBooksByCategory(10001).blockingGet().none { it.id == 10001 })
        assertTrue(detail.getComicInfo(10001).blockingGet() != null)
    }

    @Test
    fun commentsListCountAndPost() {
        val comments = AppProviders.getCommentRepository()
        // The count is taken before posting, so the +1 below shows the new comment reached the
        // server's list.
        val before = comments.getCommentList(10001).blockingGet().count
        assertTrue(comments.getComments(10001, 0, 0).blockingGet().any { it.content == "画风太好看了！" })

        login()
        comments.postComment(10001, 0, "好看").blockingAwait()
        assertEquals(before + 1, comments.getCommentList(10001).blockingGet().count)
        assertTrue(comments.getComments(10001, 0, 0).blockingGet().any { it.content == "好看" })
    }

    @Test
    fun searchAndRecords() {
        val search = AppProviders.getSearchRepository()
        val found = search.search("星海", 0).blockingFirst()
        assertEquals(listOf("星海旅人"), found.map { it.name })
        assertTrue(search.getHotKeywords().blockingGet().contains("星海"))
        assertTrue(search.getHotSearches().blockingGet().isNotEmpty())

        login()
        val records = AppProviders.recordRepository
        assertTrue(records.getRecordsByBook("0").blockingFirst().isNotEmpty())
        records.getRecordsByType("0").blockingFirst()
        records.getRecordsByUser("0").blockingFirst()
    }

    @Test
    fun paymentOrderAndChapterDownloads() {
        val downloads = AppProviders.downloadRepository
        // Book 10001: chapters 10001001-10001003 are free, 10001004 on need a subscription.
        assertEquals(1, downloads.getPaySummary(10001, intArrayOf(10001001, 10001004)).blockingGet().payCount)
        val pages = downloads.getPages(10001, intArrayOf(10001001, 10001002)).blockingGet()
        assertEquals(listOf(10001001, 10001002), pages.map { it.chapterId })
        assertTrue(pages.all { it.content.orEmpty().isNotEmpty() })

        // Paying needs a login: without one the caller gets the 403 as its Failure.
        val pay = AppProviders.getPaymentRepository()
        val error = runCatching { pay.getPayParams("2", "1", "6", "").blockingGet() }.exceptionOrNull()
        assertEquals(403, (error as ServerException).code)
        login()
        // Once logged in, the server issues a prepay id with its fixed prefix. The order then
        // appears as the single record of type "0".
        assertTrue(pay.getPayParams("2", "1", "6", "").blockingGet().prepayId.startsWith("stub-prepay-"))
        assertEquals(1, AppProviders.recordRepository.getRecordsByType("0").blockingFirst().size)
    }

    @Test
    fun cachedDataStillComesBackOffline() {
        val reading = AppProviders.getPrimaryService()
        reading.getBook2(10002).blockingFirst()
        reading.getChapterList(10002).blockingFirst()
        val home = AppProviders.bookStoreRepository
        home.getGenres().blockingLast()

        // After the stop, every request fails at the network level, so the reads below can only
        // come from what the three earlier calls cached.
        server.stop()
        assertEquals("青竹剑歌", reading.getBook2(10002).blockingFirst().name)
        assertEquals(10, reading.getChapterList(10002).blockingFirst().size)
        assertTrue(home.getGenres().blockingFirst().isNotEmpty())
        // Nothing cached for this one: the caller gets the network failure as a ServerException.
        val error = runCatching { reading.getBook2(10003).blockingFirst() }.exceptionOrNull()
        assertTrue(error.toString(), error is ServerException)
        // -2 is the code the error handling gives a network failure; ErrorHandlerTest checks the
        // same mapping for an IOException.
        assertEquals(-2, (error as ServerException).code)
    }

    /**
     * Built from the same providers the app uses, so the view model sees the shelf and the
     * progress written through getPrimaryService.
     */
    private fun shelfViewModel() = BookShelfFactory.createBookShelfViewModel(AppProviders.getPrimaryService(),
            AppProviders.getRecordRepository(), AppProviders.getAccountProvider(), AppProviders.getDownloadRepository())

    /** Waits until the (live, io-thread) list holds exactly these books. */
    private fun StateSubject<ViewState<List<BookProgress>>>.awaitIds(vararg ids: Int) =
        asObservable().filter { it.data?.map { p -> p.book.id } == ids.toList() }.timeout(5, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun shelfIsTheFavouritesAndHistoryTheBooksRead() {
        val reading = AppProviders.getPrimaryService()
        reading.addToShelf(10001).blockingAwait() // book 10001 on the shelf, never read
        // Book 10002 is fetched once before its progress is saved. The history then lists it, even
        // though it was never put on the shelf.
        reading.getBook2(10002).blockingFirst()
        reading.saveProgress(10002, 10002001, "第1话") // book 10002 read, not on the shelf
        val viewModel = shelfViewModel()
        viewModel.loadBooks()
        viewModel.loadRecords()
        viewModel.booksState.awaitIds(10001)
        viewModel.recordsState.awaitIds(10002)

        // Deleting a record takes it out of the history; the shelf keeps its book.
        reading.deletedHistories(listOf(10002)).blockingAwait()
        viewModel.recordsState.awaitIds()
        assertEquals(listOf(10001), viewModel.booksState.value!!.data!!.map { it.book.id })

        // Deleting from the shelf signals completion and the grid follows.
        val done = viewModel.deleteCompleted.asObservable().test()
        viewModel.deleteBooks(listOf(10001))
        done.assertValue(true)
        viewModel.booksState.awaitIds()
    }

    @Test
    fun pushBooksAreRecommendationsNotOnTheShelf() {
        val reading = AppProviders.getPrimaryService()
        // bookshelf_push needs a login: without one the caller gets the failure.
        assertTrue(runCatching { reading.getPushBooks(BookShelfViewModel.PUSH_TYPE).blockingGet() }.exceptionOrNull() is ServerException)

        login() // the account's shelf on the server holds books 10001 and 10003
        assertEquals(listOf(10004, 10002, 10005), reading.getPushBooks(BookShelfViewModel.PUSH_TYPE).blockingGet().map { it.id })
        assertEquals(listOf(10004), reading.getPushBooks("look_nice").blockingGet().map { it.id })
        reading.addToShelf(10004).blockingAwait() // on the local shelf, not yet synced
        val viewModel = shelfViewModel()
        viewModel.loadPushBooks()
        val pushed = viewModel.pushBooks.asObservable().timeout(5, TimeUnit.SECONDS).blockingFirst()
        // 10004 is dropped because it is on the local shelf, even before any sync. The rest keep
        // the server's order.
        assertEquals(listOf(10002, 10005), pushed.map { it.id })
    }

    companion object {
        /**
         * The phone of the account the server knows; PASSWORD is its password, and "wrong" in the
         * failure test is rejected.
         */
        const val PHONE = "13800000001"
        const val PASSWORD = "123456"
        const val DEVICE = "test-device"
    }
}
