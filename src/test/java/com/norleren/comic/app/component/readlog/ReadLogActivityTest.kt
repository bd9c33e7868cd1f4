/*
 * Checks the reading log against progress saved through the primary service: after a chapter is
 * saved for book 10002, the ReadLogActivity list must hold exactly one BookProgress for that book,
 * carrying the saved chapter title. Clicking that row must then start ReaderActivity for the same
 * book id.
 */
package com.norleren.comic.app.component.readlog

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.AccountTestBase
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.model.BookProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadLogActivityTest : AccountTestBase() {

    @Test
    fun historyShowsWhereReadingStoppedAndAnEntryResumesIt() {
        // what the reader records while a book is read
        val books = AppProviders.getPrimaryService()
        // Blocks until the book stream's last item, so the fetch finishes before progress is saved
        // for the same id.
        books.getBook2(10002).blockingLast()
        books.saveProgress(10002, 10002003, "第3话")

        val activity = Robolectric.buildActivity(ReadLogActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.reader_log_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // single fails the test if the list has no entry for book 10002, or more than one.
        val entry = adapter.data.map { it as BookProgress }.single { it.book.id == 10002 }
        assertEquals("第3话", entry.lastReadChapterTitle)

        val position = adapter.data.indexOf(entry)
        list.scrollToPosition(position)
        idle()
        // Scrolling and idling first let the list bind a holder at that position; an unbound
        // position gives null, and the !! then fails.
        val holder = list.findViewHolderForAdapterPosition(position)!!
        // The adapter's item click listener sits among the list's touch listeners. It is read by
        // reflection and called directly, so no touch events are needed.
        val touch = RecyclerView::class.java.getDeclaredField("mOnItemTouchListeners").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (touch.get(list) as List<RecyclerView.OnItemTouchListener>)
                .filterIsInstance<com.chad.library.adapter.base.listener.OnItemClickListener>().single()
                .onSimpleItemClick(adapter, holder.itemView, position)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, next.component!!.className)
        // The -1 default makes a missing extra fail the comparison.
        assertEquals(10002, next.getIntExtra("book_id", -1))
    }
}
