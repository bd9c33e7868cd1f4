/*
 * Drives the download screen of one book end to end under Robolectric. A signed-in user queues two
 * chapters through DownloadManager2, and the test polls the repository's row stream until both
 * rows report status 3. It then launches DownloadManagerActivity from the intent that start()
 * records and checks the adapter and a laid-out row. A tap on that row must reach ReaderActivity,
 * and the edit toggle, select-all and delete must empty both the rows and the chapter's page
 * folder on external storage. The downloads must finish before the screen opens, which is why the
 * wait comes first.
 */
package com.norleren.comic.app.component.download

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.component.StandInTestBase
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.service.DownloadManager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The download manager of one book: progress list, open a finished chapter, edit, select all, delete. */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerActivityTest : StandInTestBase() {

    /**
     * Lets background work reach the main thread: the real sleep gives worker threads time to post
     * results, idle() drains what is queued, and advancing the main looper 300 ms also runs
     * anything posted with a delay up to that span.
     */
    private fun settle() {
        Thread.sleep(300)
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun listsDownloadsOpensAFinishedChapterAndDeletes() {
        login("13800000001")
        DownloadManager2.start(app)
        // These chapters are the ones queued below, and the first one's content size later gives
        // the expected maximum of the progress bar.
        val chapters = AppProviders.getDownloadRepository().getPages(10005, intArrayOf(10005001, 10005002)).blockingGet()
        DownloadManager2.addTasks(10005, chapters)
        val rows = AppProviders.getDownloadRepository().getBanners(10005)
        // Polls for at most 20 seconds; if the rows never become two entries all at status 3, the
        // loop just ends and the assertions after it fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
                !rows.blockingFirst().let { list -> list.size == 2 && list.all { it.status == 3 } }) {
            Thread.sleep(100)
        }

        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DownloadManagerActivity.start(host, 10005)
        // start() only records the launch on the host's shadow, so the activity is built from that
        // intent to keep the book id extra it carries.
        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.download_manager_list)
        val adapter = list.adapter as DownloadChapterAdapter
        assertEquals(2, adapter.data.size)
        assertEquals("全部开始", activity.findViewById<TextView>(R.id.download_manager_button).text.toString())
        // The list is not laid out by itself here; measuring and laying it out at 480 by 2000 lets
        // it bind the first row, so findViewByPosition returns a view instead of null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        val row = list.layoutManager!!.findViewByPosition(0)!!
        assertEquals("已完成", row.findViewById<TextView>(R.id.item_download_chapter_status).text.toString())
        // the row names the chapter by its number in the book, and the bar runs to its page count
        assertEquals("第1话", row.findViewById<TextView>(R.id.item_download_chapter_title).text.toString())
        val bar = row.findViewById<android.widget.ProgressBar>(R.id.item_download_chapter_progress)
        assertEquals(chapters[0].content!!.size, bar.max)
        assertEquals(bar.max, bar.progress)

        // a finished chapter opens in the reader
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // A down and an up 50 ms apart, both at the row's centre in the list's coordinates, go
        // through the list's own touch handling as a tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        idle()
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        // The reader must open the first queued chapter, the finished one in row 0.
        assertEquals(10005001, reader.getIntExtra("chapter_id", 0))

        // edit, select all, delete
        activity.findViewById<CheckBox>(R.id.download_manager_edit).isChecked = true
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_manager_edit_op).visibility)
        activity.findViewById<View>(R.id.download_manager_op_select).performClick()
        assertEquals(2, adapter.selectedPositions.size)
        activity.findViewById<View>(R.id.download_manager_op_delete).performClick()
        settle()
        // Checks the repository's rows as well as the adapter, so a delete that only cleared the
        // screen would fail here.
        assertEquals(0, rows.blockingFirst().size)
        assertEquals(0, adapter.data.size)
        // the page files go with them
        assertEquals(false, java.io.File(app.getExternalFilesDir(null), "comic/10005/10005001").exists())
    }
}
