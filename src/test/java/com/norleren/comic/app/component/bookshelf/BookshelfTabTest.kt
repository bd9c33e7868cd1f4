/*
 * Drives the bookshelf tab of MainActivity against a StubServer, opened straight on the tab
 * through a deep link. Before the screen starts, books are put on the shelf, into reading history
 * or into downloads through the app's own repositories. Each test then shows its page and waits
 * until the list's adapter holds enough rows. Rows are found by stable id, which equals the book
 * id, and are tapped or long-pressed with real touch events. RxJava io work runs in place, but
 * pages still fill asynchronously, so waitUntil polls the main looper for up to about ten seconds.
 */
package com.norleren.comic.app.component.bookshelf

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.MainActivity
import com.norleren.comic.app.common.config.ConfigInitializer
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.component.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.component.bookshelf.downloadlog.DownloadLogFragment
import com.norleren.comic.app.component.bookshelf.history.HistoryFragment
import com.norleren.comic.app.component.bookshelf.shelf.ShelfFragment
import com.norleren.comic.app.component.download.DownloadManagerActivity
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.service.DownloadManager2
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.presentation.bookshelf.BookShelfFactory
import config.AppConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import java.time.Duration

/**
 * The bookshelf tab of the main screen (shelf grid, history, download log) against the stand-in:
 * the info sheet, edit mode, and each page's open and delete.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfTabTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The primary service is cast to ReadingRepository and used to load books and to read back the
     * shelf.
     */
    private val reading get() = AppProviders.getPrimaryService() as ReadingRepository

    @Before
    fun setUp() {
        server = StubServer.start(0)
        AppConfig.setApiBaseUrl(server.baseUrl)
        ConfigInitializer.init(app)
        // Makes io work run on the calling thread; tearDown resets it for other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 200 tries 50 ms apart, about ten seconds, idling before each check so posted updates
     * land first.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun addToShelf(vararg ids: Int) {
        // Adds through the add-to-shelf view model's book case, the path the app uses, and blocks
        // until each add completes.
        val shelf = BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService()).bookCase
        ids.forEach { shelf.addToShelf(it).blockingAwait() }
    }

    /**
     * Kept so a test can recreate the activity and then reach the new instance.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** The main screen opened on the bookshelf tab, and its bookshelf fragment. */
    private fun startShelfTab(): Pair<MainActivity, BookshelfFragment> {
        // The deep link selects the bookshelf tab at start, so no tab click is needed.
        controller = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("elritix://navigator/home/bookshelf"))).setup()
        idle()
        return controller.get() to bookshelfOf(controller.get())
    }

    private fun bookshelfOf(main: MainActivity) = main.supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.main_home_pager}:0") as BookshelfFragment

    /** Shows page [index] of the bookshelf and returns its list, laid out with at least [rows] rows. */
    private inline fun <reified T : AbsShelfFragment> page(bookshelf: BookshelfFragment, index: Int, rows: Int): Pair<T, RecyclerView> {
        // Selecting the pager item creates or shows the page; the type parameter picks which child
        // fragment is returned.
        bookshelf.view!!.findViewById<ViewPager>(R.id.bookshelf_type_pager).currentItem = index
        idle()
        val fragment = bookshelf.childFragmentManager.fragments.first { it is T } as T
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.shelf_list)
        // Waits on the adapter's data, not on laid-out rows, then lays the list out so rows exist.
        waitUntil { (list.adapter as AbsSelectAdapter).data.size >= rows }
        layout(list)
        return fragment to list
    }

    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun ids(list: RecyclerView): List<Long> {
        val adapter = list.adapter as AbsSelectAdapter
        return adapter.data.map { it.book.bookId.toLong() }
    }

    /**
     * Lays the list out, then finds the adapter position whose stable id equals bookId; first
     * throws if the book is absent.
     */
    private fun rowOf(list: RecyclerView, bookId: Int): View {
        layout(list)
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemId(it) == bookId.toLong() }
        return ScreenTestSupport.row(list, position)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A press held past the long-press timeout on the row of [bookId], where the window has laid it out. */
    private fun longPress(list: RecyclerView, bookId: Int) {
        // requestLayout plus a 500 ms looper advance lets the window run its own layout pass, so
        // row bounds match what touch dispatch sees.
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemId(it) == bookId.toLong() }
        val target = ScreenTestSupport.row(list, position)
        val rect = android.graphics.Rect(0, 0, target.width, target.height)
        // Converts the row's bounds into the list's coordinates, where the touch events are
        // dispatched.
        list.offsetDescendantRectToMyCoords(target, rect)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0))
        // Advancing the clock 1000 ms with the finger down runs the pending long-press callback
        // before the UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val up = SystemClock.uptimeMillis()
        // The UP keeps the DOWN's time as its down time, so both events belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0))
        idle()
    }

    /** The shelf page shows the sheet in its own fragment manager (the bookshelf's child one). */
    private fun infoSheet(bookshelf: BookshelfFragment, list: RecyclerView, bookId: Int): View {
        longPress(list, bookId)
        // The cast fails if the long press did not show the sheet.
        val sheet = bookshelf.childFragmentManager.findFragmentByTag("book_info_dialog") as BookInfoDialog
        return sheet.view!!
    }

    @Test
    fun longPressOnTheShelfGridOpensTheInfoSheetWhoseActionsWork() {
        addToShelf(10001, 10002, 10003)
        val (main, bookshelf) = startShelfTab()
        val (_, list) = page<ShelfFragment>(bookshelf, 0, 3)
        val name = reading.getBook2(10001).blockingFirst().name

        var sheet = infoSheet(bookshelf, list, 10001)
        assertEquals(name, sheet.findViewById<TextView>(R.id.dialog_book_info_name).text.toString())
        // A book with no saved progress shows the unread text in the chapter field.
        assertEquals("未读", sheet.findViewById<TextView>(R.id.dialog_book_info_chapter).text.toString())
        sheet.findViewById<View>(R.id.dialog_book_info_view_index).performClick()
        idle()
        var next = shadowOf(main).nextStartedActivity
        assertEquals(BookIndexActivity::class.java.name, next.component!!.className)
        assertEquals(10001, next.getIntExtra("book_id", 0))

        sheet = infoSheet(bookshelf, list, 10002)
        sheet.findViewById<View>(R.id.dialog_book_info_view_detail).performClick()
        idle()
        next = shadowOf(main).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, next.component!!.className)
        assertEquals(10002, next.getIntExtra("book_id", 0))

        // Each action dismisses the sheet, so a fresh long press opens it again for the delete.
        sheet = infoSheet(bookshelf, list, 10001)
        sheet.findViewById<View>(R.id.dialog_book_info_delete).performClick()
        // The delete completes asynchronously; both the list and the repository must then drop
        // 10001.
        waitUntil { 10001L !in ids(list) }
        assertEquals(listOf(10002L, 10003L), ids(list).sorted())
        assertEquals(listOf(10002, 10003), reading.getShelfBooks().blockingFirst().map { it.book.bookId }.sorted())
    }

    @Test
    fun anInfoSheetOpenWhenTheScreenIsRecreatedCloses() {
        addToShelf(10001)
        val (_, bookshelf) = startShelfTab()
        val (_, list) = page<ShelfFragment>(bookshelf, 0, 1)
        infoSheet(bookshelf, list, 10001)
        // recreate builds a new activity instance, and the sheet's tag must be absent from the new
        // bookshelf's child manager.
        controller.recreate()
        idle()
        assertNull(bookshelfOf(controller.get()).childFragmentManager.findFragmentByTag("book_info_dialog"))
    }

    @Test
    fun editModeHidesTheNavigationSelectsAndDeletesBooks() {
        addToShelf(10001, 10002, 10003)
        val (main, bookshelf) = startShelfTab()
        val (fragment, list) = page<ShelfFragment>(bookshelf, 0, 3)
        val navigation = main.findViewById<View>(R.id.main_home_navigation_2)
        val editor = bookshelf.view!!.findViewById<View>(R.id.bookshelf_editor)
        val selectGroup = fragment.view!!.findViewById<View>(R.id.select_group)

        // The editor toggle hides the home navigation and shows the selection bar; a second click
        // reverses both.
        editor.performClick()
        idle()
        assertEquals(View.GONE, navigation.visibility)
        assertEquals(View.VISIBLE, selectGroup.visibility)
        // Done without deleting: the navigation comes back.
        editor.performClick()
        idle()
        assertEquals(View.VISIBLE, navigation.visibility)
        assertEquals(View.GONE, selectGroup.visibility)

        // In edit mode a tap selects instead of opening the reader.
        editor.performClick()
        idle()
        ScreenTestSupport.tap(list, rowOf(list, 10002))
        // The absence of any started activity shows that the tap selected the row rather than
        // opened it.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(setOf(10002), (list.adapter as AbsSelectAdapter).selectedIds.toSet())
        fragment.view!!.findViewById<View>(R.id.shelf_delete).performClick()
        waitUntil { 10002L !in ids(list) }
        assertEquals(listOf(10001L, 10003L), ids(list).sorted())
        assertEquals(listOf(10001, 10003), reading.getShelfBooks().blockingFirst().map { it.book.bookId }.sorted())
        // A delete ends edit mode, so the navigation and the selection bar return to their normal
        // state.
        assertEquals(View.VISIBLE, navigation.visibility)
        assertEquals(View.GONE, selectGroup.visibility)
    }

    @Test
    fun historyListsABookReadBeforeOpensItInTheReaderAndDeletesIt() {
        val name = reading.getBook2(10001).blockingFirst().name
        // Saving progress at chapter 10001002 creates the history record that the history page
        // lists, with its last-read text.
        reading.saveProgress(10001, 10001002, "第2话")
        val (main, bookshelf) = startShelfTab()
        val (fragment, list) = page<HistoryFragment>(bookshelf, 1, 1)
        assertEquals(listOf(10001L), ids(list))
        val shown = texts(rowOf(list, 10001))
        assertTrue("$shown", name in shown && "上次看到: 第2话" in shown)

        ScreenTestSupport.tap(list, rowOf(list, 10001))
        val reader = shadowOf(main).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(10001, reader.getIntExtra("book_id", 0))

        bookshelf.view!!.findViewById<View>(R.id.bookshelf_editor).performClick()
        idle()
        // In edit mode the tap selects the row, and deleting it must also remove the stored
        // record.
        ScreenTestSupport.tap(list, rowOf(list, 10001))
        fragment.view!!.findViewById<View>(R.id.shelf_delete).performClick()
        waitUntil { ids(list).isEmpty() }
        assertTrue(AppProviders.getRecordRepository().getRecords().blockingFirst().isEmpty())
    }

    @Test
    fun downloadLogShowsProgressOpensTheDownloadManagerAndDeletesFinishedBooks() {
        ScreenTestSupport.login()
        // The download choice is reached from the book's pages, which have loaded the book.
        reading.getBook2(10002).blockingFirst()
        val downloads = AppProviders.getDownloadRepository()
        // Pages for two chapters of book 10002 are fetched and queued with the download manager,
        // which works off the test thread.
        val chapters = downloads.getPages(10002, intArrayOf(10002001, 10002002)).blockingGet()
        DownloadManager2.start(app)
        DownloadManager2.addTasks(10002, chapters)
        val rows = downloads.getBanners(10002)
        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 100 ms until both rows report status 3; the assert fails once 20 s have
        // passed.
        while (!rows.blockingFirst().let { it.size == 2 && it.all { row -> row.status == 3 } }) {
            assertTrue("downloads completed", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }

        val (main, bookshelf) = startShelfTab()
        val (fragment, list) = page<DownloadLogFragment>(bookshelf, 2, 1)
        assertEquals(listOf(10002L), ids(list))
        val shown = texts(rowOf(list, 10002))
        // both chapters of the book done
        assertTrue("$shown", "已完成 (2/2)" in shown)

        // A tap in the download log opens the download manager for the book rather than the
        // reader.
        ScreenTestSupport.tap(list, rowOf(list, 10002))
        val manager = shadowOf(main).nextStartedActivity
        assertEquals(DownloadManagerActivity::class.java.name, manager.component!!.className)
        assertEquals(10002, manager.getIntExtra("book_id", 0))

        bookshelf.view!!.findViewById<View>(R.id.bookshelf_editor).performClick()
        idle()
        ScreenTestSupport.tap(list, rowOf(list, 10002))
        fragment.view!!.findViewById<View>(R.id.shelf_delete).performClick()
        waitUntil { ids(list).isEmpty() }
        // Deleting from the log clears both the downloads list and the book's per-chapter rows.
        assertTrue(downloads.getDownloads().blockingFirst().isEmpty())
        assertFalse(rows.blockingFirst().isNotEmpty())
    }
}
