/*
 * Drives the chapter index screen with Robolectric against the stub API that StandInTestBase sets
 * up. The first test follows the reader's round trip. A host activity starts ReaderActivity, and
 * the reader's index button starts BookIndexActivity for a result. The index is built from that
 * request intent, and its result is fed back into the reader through receiveResult. The second
 * test signs in, opens the index by book id, and goes from the download button through a confirm
 * dialog to the download choice fragment. Every interaction is followed by idle() so posted
 * main-thread work runs before the asserts.
 */
package com.norleren.comic.app.component.bookdetail.index

import android.app.Activity
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.norleren.comic.R
import com.norleren.comic.app.component.download.DownloadChoiceDialog
import com.norleren.comic.app.component.reader.ComicReaderFragment
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.component.StandInTestBase
import com.norleren.comic.domain.model.Chapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chapter index as the reader opens it (startForResult), against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class BookIndexActivityTest : StandInTestBase() {

    /**
     * Simulates a finger tap at the centre of the row at position, in the list's own coordinates,
     * where children are laid out. The row must already be laid out, or findViewByPosition returns
     * null and the !! throws.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        val row = list.layoutManager!!.findViewByPosition(position)!!
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The UP comes 50 ms after the DOWN at the same point, short and still enough to count as
        // a click rather than a long press or scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * Casts every adapter item to Chapter, so it fails if the index list holds any other item
     * type.
     */
    private fun titles(activity: BookIndexActivity) = activity.adapter.data.map { (it as Chapter).title }

    @Test
    fun sortsAndPicksChapterForTheReader() {
        // the reader's index button opens the index for a result
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Book 10001, chapter 10001001. The host's shadow records the start intent, which the next
        // line replays to build the reader.
        ReaderActivity.start(host, 10001, 10001001)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val fragment = reader.supportFragmentManager.findFragmentById(android.R.id.content) as ComicReaderFragment
        fragment.mControllerView.findViewById<View>(R.id.reader_controller_index).performClick()
        // Read from the reader's shadow because the fragment starts the index through its
        // activity. The support library puts the fragment's index above the low 16 bits of the
        // request code, so only those low bits are compared below.
        val request = shadowOf(reader).nextStartedActivityForResult
        // request code 1, in the fragment's range
        assertEquals(1, request.requestCode and 0xffff)

        val index = Robolectric.buildActivity(BookIndexActivity::class.java, request.intent).setup().get()
        idle()
        assertEquals(12, index.adapter.data.size)
        assertEquals("第1话", titles(index).first())
        // chapters after the free ones carry the VIP lock
        index.mIndexList.measure(0, 0)
        index.mIndexList.layout(0, 0, 480, 4000)
        val row4 = index.mIndexList.layoutManager!!.findViewByPosition(3)!!
        assertEquals(View.VISIBLE, row4.findViewById<View>(R.id.item_vip_lock).visibility)
        assertEquals(View.INVISIBLE, index.mIndexList.layoutManager!!.findViewByPosition(0)!!
                .findViewById<View>(R.id.item_vip_lock).visibility)

        // sort: newest first, then back
        index.mSortView.performClick()
        idle()
        assertEquals("第12话", titles(index).first())
        index.mSortView.performClick()
        idle()
        assertEquals("第1话", titles(index).first())

        // pick chapter 2: the index returns it and the reader opens it
        tapRow(index.mIndexList, 1)
        // shadowOf(index) exposes what setResult stored, and isFinishing shows that the tap both
        // set the result and called finish.
        val result = shadowOf(index)
        assertTrue(index.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(10001002, result.resultIntent.getIntExtra("chapter_id", 0))
        // Replaying the original request intent lets the shadow match the pending request, so the
        // reader's fragment gets the result and switches to chapter 10001002, whose title then
        // shows in the toolbar.
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, result.resultIntent)
        idle()
        assertEquals("第2话", fragment.mToolbar.title.toString())
    }

    @Test
    fun downloadOpensTheDownloadChoice() {
        login("13800000001")
        val index = Robolectric.buildActivity(BookIndexActivity::class.java,
                android.content.Intent(app, BookIndexActivity::class.java).putExtra("book_id", 10001)).setup().get()
        idle()
        // The download button first shows a support AlertDialog, which
        // ShadowDialog.getLatestDialog returns. Its positive button leads to the choice fragment
        // added under the tag checked below.
        index.mDownloadView.performClick()
        idle()
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val choice = index.supportFragmentManager.findFragmentByTag("download_choice_dialog")
        assertTrue(choice is DownloadChoiceDialog)
    }
}
