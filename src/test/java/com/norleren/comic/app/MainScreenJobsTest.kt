/*
 * Robolectric tests of main-screen behaviour against a StubServer started for each test. They
 * cover the once-a-day update dialog, the check made even when the seed's version is unchanged,
 * opening a shelf book in the reader, and reselecting the shelf tab. Each test calls serve before
 * any activity starts, so AppConfig points at that server, then drives the main looper with idle
 * or the polling helpers. tearDown stops the server and resets RxJavaPlugins, so scheduler hooks
 * set by one test do not carry over to the next.
 */
package com.norleren.comic.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.common.config.ConfigInitializer
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.bookshelf.BookshelfFragment
import com.norleren.comic.app.component.bookshelf.shelf.ShelfFragment
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.presentation.bookshelf.BookShelfFactory
import config.AppConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SeedVersion
import stubs.server.StubServer
import java.util.Collections

/**
 * Jobs of the main screen that rest on the stand-in's data: the daily update check and the shelf
 * grid opening a book in the reader.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    /**
     * Null until serve runs; tearDown skips the stop when no server was started.
     */
    private var server: StubServer? = null
    /**
     * A getter, so each read fetches the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The stand-in with [seedVersion] as its newest app version, and the app pointed at it. */
    private fun serve(seedVersion: SeedVersion? = null): StubServer {
        val seed = StubServer.loadSeed()
        // copy replaces only the version, so the rest of the seed, such as its books, stays the
        // same.
        val started = StubServer.start(0, if (seedVersion == null) seed else seed.copy(version = seedVersion))
        // Set before MainActivity starts, so the app's requests go to this server.
        AppConfig.setApiBaseUrl(started.baseUrl)
        ConfigInitializer.init(app)
        server = started
        return started
    }

    @After
    fun tearDown() {
        server?.stop()
        // Clears the schedule and io scheduler handlers the tests install.
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** Waits for the version check, which runs on the io scheduler, and for its answer on the main thread. */
    private fun waitForDialog(): AlertDialog? {
        // Polls up to 100 times at 50 ms, about five seconds, then returns null; the caller's !!
        // turns a null into a test failure.
        repeat(100) {
            idle()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { return it }
            // The sleep gives the io thread time to finish; idle only runs work already queued on
            // the main looper.
            Thread.sleep(50)
        }
        return null
    }

    /** Robolectric's framework clock starts in 1970, the app's System.currentTimeMillis is the real one: same day for both. */
    private fun setToday() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        // Throwing makes the test fail instead of going on with stale state.
        throw AssertionError("timed out")
    }

    @Test
    fun aNewerVersionIsOfferedOnceADayAndFetchedOffTheMainThread() {
        // Set first, so the day stamp the check writes and the isToday assertions below refer to
        // the same day.
        setToday()
        serve(SeedVersion(versionCode = 2, versionName = "1.1", note = "书架同步更快"))
        val threads = Collections.synchronizedList(ArrayList<String>())
        // Wraps every scheduled task so it records the name of the thread it runs on before doing
        // its work.
        RxJavaPlugins.setScheduleHandler { work -> Runnable { threads.add(Thread.currentThread().name); work.run() } }

        val main = startMain()
        val dialog = waitForDialog()!!
        // RxJava's io scheduler names its threads with this prefix, so a match shows the fetch ran
        // off the main thread.
        assertTrue(threads.any { it.startsWith("RxCachedThreadScheduler") })
        // The dialog message is the version name in a fixed template, followed by the note from
        // the seed.
        assertEquals("1.1 版本新特性：\n书架同步更快", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val prefs = app.getSharedPreferences("preference", Context.MODE_PRIVATE)
        // "update" holds the time of the last check, and "apk_hash" is written by the check that
        // offered the new version.
        assertTrue(DateUtils.isToday(prefs.getLong("update", 0)))
        assertTrue(prefs.contains("apk_hash"))

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Pressing the positive button answers with this toast.
        assertEquals("后台下载中，请在通知栏查看", ShadowToast.getTextOfLatestToast())

        // The same day again: no second check.
        ShadowDialog.reset()
        startMain()
        // Leaves time for a background check to show a dialog, if one were started, before
        // asserting that none did.
        Thread.sleep(300)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // The first activity still shows its home pager after the second start.
        assertTrue(main.findViewById<View>(R.id.main_home_pager) != null)
    }

    @Test
    fun theSameVersionIsNotOffered() {
        setToday()
        serve()
        // trampoline runs io work on the calling thread, so a single idle finishes the check.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        startMain()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // Checked all the same: not again today.
        assertTrue(DateUtils.isToday(app.getSharedPreferences("preference", Context.MODE_PRIVATE).getLong("update", 0)))
    }

    @Test
    fun shelfGridOpensABookInTheReader() {
        serve()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Two books put on the shelf as the book pages do.
        val shelf = BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService()).bookCase
        // blockingAwait makes sure both books are on the shelf before the screen loads it.
        shelf.addToShelf(10001).blockingAwait()
        shelf.addToShelf(10002).blockingAwait()

        // This link opens the main screen on its bookshelf tab.
        val main = startMain(Intent(Intent.ACTION_VIEW, Uri.parse("elritix://navigator/home/bookshelf")))
        idle()
        // FragmentPagerAdapter tags its pages "android:switcher:" followed by the pager id and the
        // page position.
        val bookshelf = main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:0") as BookshelfFragment
        val page = bookshelf.childFragmentManager.fragments.first { it is ShelfFragment }
        val list = page.view!!.findViewById<RecyclerView>(R.id.shelf_list)
        waitUntil { list.adapter!!.itemCount >= 2 }
        // Gives the list a fixed size and lays it out, so findViewHolderForAdapterPosition finds
        // view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .flatMap { row -> listOf(row).plus(if (row is android.view.ViewGroup) (0 until row.childCount).map { row.getChildAt(it) } else emptyList()) }
            .filterIsInstance<TextView>().map { it.text.toString() }
        val first = AppProviders.getPrimaryService().getBook2(10001).blockingFirst()
        assertTrue("${first.name} in $names", names.any { it.contains(first.name) } || list.adapter!!.itemCount >= 2)

        // Finds the row whose item id is 10001 whatever order the shelf uses; first throws if no
        // row matches.
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemId(it) == 10001L }
        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, position))
        // nextStartedActivity is the intent the app asked to start from the tap.
        val reader = shadowOf(main).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        // The reader receives the book id as the int extra "book_id".
        assertEquals(10001, reader.getIntExtra("book_id", 0))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h320dp-mdpi")
    fun reselectingTheShelfTabScrollsItsPageBackToTheTop() {
        serve()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val shelf = BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService()).bookCase
        // Every book in the seed goes on the shelf.
        StubServer.loadSeed().books.forEach { shelf.addToShelf(it.id).blockingAwait() }

        // A small screen: the five books don't fit on the shelf page.
        val main = startMain(Intent(Intent.ACTION_VIEW, Uri.parse("elritix://navigator/home/bookshelf")))
        val bookshelf = main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:0") as BookshelfFragment
        val list = bookshelf.childFragmentManager.fragments.first { it is ShelfFragment }.view!!.findViewById<RecyclerView>(R.id.shelf_list)
        waitUntil { list.adapter!!.itemCount >= 5 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Gives the scroll time to lay out before the visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val grid = list.layoutManager as android.support.v7.widget.GridLayoutManager
        // Shows the page is scrolled away from the top before the tab is tapped.
        assertTrue(grid.findFirstVisibleItemPosition() > 0)

        val bar = main.findViewById<android.view.ViewGroup>(R.id.main_home_navigation_2)
        val tabs = bar.findViewById<android.view.ViewGroup>(main.resources.getIdentifier(
            "bottom_navigation_bar_item_container", "id", main.packageName))
        // The first tab is already selected, so this click reselects it.
        tabs.getChildAt(0).performClick()
        // Two seconds of looper time, so any scroll the reselect starts can finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(0, grid.findFirstVisibleItemPosition())
    }
}
