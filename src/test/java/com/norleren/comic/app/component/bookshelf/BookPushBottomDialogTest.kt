/*
 * Checks the push dialog that the bookshelf page raises for a signed-up reader. The test checks
 * which books the dialog offers, that a tap ticks one, and that the add puts only the ticked book
 * on the shelf. The shelf fragment is hosted in a bare AppCompatActivity, and the dialog is looked
 * for two child fragment managers down. The server responses and the add arrive asynchronously, so
 * the test polls with short sleeps and main-looper idles, each loop bounded at five seconds.
 */
package com.norleren.comic.app.component.bookshelf

import com.norleren.comic.app.component.ScreenTestSupport

import android.os.Looper
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The push dialog: the reader ticks recommended books and adds them to the shelf. */
@RunWith(RobolectricTestRunner::class)
class BookPushBottomDialogTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        ScreenTestSupport.connect(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Taps the centre of child, using its position inside the list, then idles so work posted by
     * the click handler runs.
     */
    private fun tap(list: RecyclerView, child: View) {
        val x = child.left + child.width / 2f
        val y = child.top + child.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theShelfOffersTheServersBooksAndTickedOnesGoOnTheShelf() {
        // The account is created before the shelf page opens and asks the server for books.
        AppProviders.getAuthRepository().signUp("13800000001", "123456", "test-device").blockingGet()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity's views are inflated with AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BookshelfFragment.newInstance()).commitNow()
        // The shelf page asks the server for books to push when it opens; the dialog offers them.
        var dialog: BookPushBottomDialog? = null
        val shown = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to five seconds; on timeout dialog stays null and the !! below
        // fails.
        while (dialog == null && System.currentTimeMillis() < shown) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            dialog = activity.supportFragmentManager.fragments
                    .flatMap { it.childFragmentManager.fragments }
                    .flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<BookPushBottomDialog>().firstOrNull()
        }
        val books = dialog!!.adapter.data
        // The expected order is the server's, not sorted by id.
        assertEquals(listOf(10004, 10002, 10005), books.map { it.bookId })

        val list = dialog.mRecyclerView
        // AT_MOST 1920 lets the list size itself to its content, so every offered book gets a
        // child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(books.size, list.childCount)
        assertFalse(list.getChildAt(1).findViewById<CheckBox>(R.id.book_item_checkbox).isChecked)

        tap(list, list.getChildAt(1))
        assertTrue(dialog.adapter.selectedIds.contains(books[1].bookId))
        // Laying out again rebinds the row, so its checkbox reflects the new selection.
        list.layout(0, 0, 1080, list.measuredHeight)
        assertTrue(list.getChildAt(1).findViewById<CheckBox>(R.id.book_item_checkbox).isChecked)

        dialog.mAdd.performClick()
        // The add runs on the io thread; wait for the shelf to hold the ticked book.
        val cache = AppProviders.getSecondaryService().factory.cache
        val until = System.currentTimeMillis() + 5000
        // Loops until the ticked id reaches the favorites cache or five seconds pass; after a
        // timeout the asserts below fail.
        while (!cache.getFavoriteIds().contains(books[1].bookId) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Among the offered books only the ticked one may be on the shelf; other favorites are
        // dropped by the filter.
        assertEquals(listOf(books[1].bookId), cache.getFavoriteIds().filter { it in books.map { b -> b.bookId } })
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast())
        // The dialog removes itself once the add succeeds.
        assertFalse(dialog.isAdded)
    }
}
