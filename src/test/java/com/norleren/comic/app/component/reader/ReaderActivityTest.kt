/*
 * Drives ReaderActivity and its ComicReaderFragment, opened through start() or through a
 * navigation-route intent, with accounts and data supplied by StandInTestBase. Tests cover a
 * chapter's pages, moving between chapters with the controller bar, the last read chapter saved on
 * pause, the subscribe hint for a paid chapter with and without enough balance, and the login
 * prompt. They also cover the add-to-shelf dialog on back, brightness and night mode, sharing, and
 * showing and hiding the bars with a tap. The controller field keeps the activity's
 * ActivityController, so a test can pause it, press back or read its started intents after open().
 */
package com.norleren.comic.app.component.reader

import com.norleren.comic.app.component.StandInTestBase

import android.widget.Button
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.payment.PayActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.view.CommonHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The reader from its entry, ReaderActivity.start(ctx, book, chapter), against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest : StandInTestBase() {

    private lateinit var controller: ActivityController<ReaderActivity>

    /**
     * start() only records the launch on the host's shadow; the reader is built from that intent
     * so its book and chapter extras reach the fragment, which is then found in the content
     * container.
     */
    private fun open(bookId: Int, chapterId: Int): ComicReaderFragment {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ReaderActivity.start(host, bookId, chapterId)
        val intent = shadowOf(host).nextStartedActivity
        controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        idle()
        return controller.get().supportFragmentManager.findFragmentById(android.R.id.content) as ComicReaderFragment
    }

    /**
     * Clicks a view in the controller bar and drains the main thread, so the load the click starts
     * has finished before the test asserts.
     */
    private fun ComicReaderFragment.click(id: Int) {
        mControllerView.findViewById<android.view.View>(id).performClick()
        idle()
    }

    /**
     * The cast fails unless the status layout's empty view is the subscribe hint.
     */
    private fun ComicReaderFragment.hint() = mStatusLayout.emptyView as SubscribeHintView

    @Test
    fun opensChapterAndShowsItsPages() {
        val fragment = open(10001, 10001001)
        assertEquals("第1话", fragment.mToolbar.title.toString())
        // Each chapter opened in these tests is expected to bind five pages, and status 3 is the
        // state shown once pages are loaded.
        assertEquals(5, fragment.adapter.itemCount)
        assertEquals(3, fragment.mStatusLayout.getStatus())
    }

    @Test
    fun aReaderRouteOpensTheBookItNames() {
        // The route's path names only the book, yet the reader must open it at its first chapter.
        val route = android.content.Intent("elritix.intent.action.NAVIGATION",
                android.net.Uri.parse("elritix://navigator/reader/10001"))
        controller = Robolectric.buildActivity(ReaderActivity::class.java, route).setup()
        idle()
        val fragment = controller.get().supportFragmentManager.findFragmentById(android.R.id.content) as ComicReaderFragment
        assertEquals(10001, fragment.bookId)
        assertEquals("第1话", fragment.mToolbar.title.toString())
    }

    @Test
    fun nextAndPreviousChapter() {
        val fragment = open(10001, 10001001)
        fragment.click(R.id.reader_controller_previous)
        // On the first chapter, previous shows a toast and stays put.
        assertEquals("前面没有啦~", ShadowToast.getTextOfLatestToast())

        fragment.click(R.id.reader_controller_next)
        assertEquals("第2话", fragment.mToolbar.title.toString())
        assertEquals(10001002, fragment.chapterId)
        assertEquals(5, fragment.adapter.itemCount)

        // the click guard drops a repeated click within 300 ms
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        fragment.click(R.id.reader_controller_previous)
        assertEquals("第1话", fragment.mToolbar.title.toString())
    }

    @Test
    fun readingProgressIsSavedOnPause() {
        val fragment = open(10001, 10001002)
        assertEquals(10001002, fragment.chapterId)
        controller.pause()
        // Reading progress is looked up by the book id; lastReadChapter must be the chapter open
        // when the activity paused.
        val progress = AppProviders.comicService().getChapterByIndex(10001).blockingFirst()
        assertEquals(10001002, progress.lastReadChapter)
    }

    @Test
    fun paidChapterShowsSubscribeHintAndSubscribesWithCoins() {
        login("13800000001")
        val fragment = open(10001, 10001004)
        // 10501: the hint with the chapter, its price and the balance
        assertEquals(1, fragment.mStatusLayout.getStatus())
        val hint = fragment.hint()
        assertEquals("订阅观看", hint.findViewById<Button>(R.id.subscribe_btn_pos).text.toString())
        assertEquals("第4话", hint.findViewById<TextView>(R.id.subscribe_chapter_name).text.toString())
        assertTrue(hint.findViewById<TextView>(R.id.subscribe_surplus).text.toString().startsWith("余额: 300"))

        hint.findViewById<Button>(R.id.subscribe_btn_pos).performClick()
        idle()
        assertEquals(3, fragment.mStatusLayout.getStatus())
        assertEquals(5, fragment.adapter.itemCount)
        // premium is spent first: 50 - 20
        AppProviders.accountProvider().getWallet().blockingGet()
        val user = AppProviders.accountProvider().getCurrentUser().blockingFirst()
        assertEquals(30, user.premium)
    }

    @Test
    fun shortBalanceOffersTopUp() {
        login("13800000002")
        val fragment = open(10001, 10001004)
        val hint = fragment.hint()
        assertEquals("去充值", hint.findViewById<Button>(R.id.subscribe_btn_pos).text.toString())

        // with auto-buy on, the server answers 11601 and the hint still offers the top-up
        fragment.presenter.autoBuy.emit(true)
        fragment.presenter.loadChapter(10001004, false)
        idle()
        assertEquals(1, fragment.mStatusLayout.getStatus())
        assertEquals("去充值", hint.findViewById<Button>(R.id.subscribe_btn_pos).text.toString())

        hint.findViewById<Button>(R.id.subscribe_btn_pos).performClick()
        // The top-up button must start PayActivity from the reader activity.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PayActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun vipChapterAsksToLogIn() {
        // No login() here, so opening the paid chapter must toast, show a CommonHintDialog and
        // leave status 2.
        val fragment = open(10001, 10001004)
        assertEquals("请登录", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog is CommonHintDialog)
        assertEquals(2, fragment.mStatusLayout.getStatus())
    }

    @Test
    fun leavingAsksToAddTheBookToTheShelf() {
        val fragment = open(10001, 10001001)
        // Back on a book that is not on the shelf shows AddToBookshelfDialog; confirming it must
        // put the book among the favorites and finish the activity.
        controller.get().onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AddToBookshelfDialog)
        dialog.findViewById<android.view.View>(R.id.add_bookshelf_btn_pos).performClick()
        idle()
        assertTrue(controller.get().isFinishing)
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast())
        assertTrue(AppProviders.comicService().getFavorites().blockingGet().any { it.id == 10001 })
        assertEquals(10001, fragment.bookId)
    }

    @Test
    fun leavingABookOnTheShelfAsksNothing() {
        // Putting the book on the shelf before opening is what lets back finish without any
        // dialog.
        com.norleren.comic.presentation.bookshelf.BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService())
                .bookCase.addToShelf(10001).blockingAwait()
        open(10001, 10001001)
        controller.get().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() !is AddToBookshelfDialog)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun brightnessAndNightMode() {
        val fragment = open(10001, 10001001)
        // the setting dialog's brightness bar: below 50 the night cover darkens the page
        fragment.click(R.id.reader_controller_setting)
        val dialog = ShadowDialog.getLatestDialog() as ComicSettingDialog
        val bar = dialog.findViewById<android.widget.SeekBar>(R.id.reader_controller_brightness_value)
        bar.progress = 30
        // The listener is called by hand with fromUser true, as a drag would call it; at progress
        // 30 the cover must show at alpha 0.2 and the window brightness be 20/255.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 30, true)
        assertEquals(android.view.View.VISIBLE, fragment.mNightCover.visibility)
        assertEquals(0.2f, fragment.mNightCover.alpha, 0.001f)
        assertEquals(20 / 255f, controller.get().window.attributes.screenBrightness, 0.001f)

        // night mode animates the brightness down to 0
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        fragment.click(R.id.reader_controller_brightness)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        assertEquals(0.5f, fragment.mNightCover.alpha, 0.001f)
    }

    @Test
    fun sharesTheBook() {
        val fragment = open(10001, 10001001)
        fragment.mShareView.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is com.norleren.comic.app.view.ShareDialog)
    }

    @Test
    fun tapInTheMiddleShowsAndHidesTheBars() {
        val fragment = open(10001, 10001001)
        val list = fragment.mRecyclerView
        list.scrollBy(0, 600)
        idle()
        // A down and an up 30 ms apart at the list's centre make a tap; the 500 ms wait lets the
        // bars finish showing or hiding before isShown is read.
        fun tap() {
            val x = list.width / 2f
            val y = list.height / 2f
            val t = android.os.SystemClock.uptimeMillis()
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
        // Three taps check the toggle in both directions and then once more, so a one-way change
        // would fail.
        tap()
        assertTrue(fragment.mControllerView.isShown)
        tap()
        assertTrue(!fragment.mControllerView.isShown)
        tap()
        assertTrue(fragment.mControllerView.isShown)
    }
}
