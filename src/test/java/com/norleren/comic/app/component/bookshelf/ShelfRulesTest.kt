/*
 * Robolectric tests for the shelf, history and download-log adapters and for BookDiffCallback. The
 * helpers `book` and `progress` build fixtures that differ only in id, chapter count and last-read
 * title. `bind` attaches an adapter to a RecyclerView that has been laid out inside a real
 * activity, so `row` can reach bound view holders. The tests cover selection by book id and its
 * count stream, how a header row shifts positions, the text each kind of row shows, and how the
 * diff callback decides identity and content.
 */
package com.norleren.comic.app.component.bookshelf

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.R
import com.norleren.comic.app.component.bookshelf.downloadlog.DownLoadLogAdapter
import com.norleren.comic.app.component.bookshelf.history.HistoryAdapter
import com.norleren.comic.app.component.bookshelf.shelf.ShelfAdapter
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.ReadingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rules the shelf pages rest on: edit-mode selection, row texts, list diffing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShelfRulesTest {

    /**
     * Only the id, name and chapter count vary. The latest-chapter title is built from the chapter
     * count, so the default of 12 gives "第12话" and the history row shows "12话".
     */
    private fun book(id: Int, name: String = "书$id", chapters: Int = 12) = Book(id, name, "", "", "", 0,
            "2020-01-01 10:00:00", chapters, 1, "第${chapters}话", 0, "", "", false, "", "", "", 0, 0, 0, "", "", 0, 0)

    /**
     * The last-read title defaults to empty, which the shelf grid shows as "未读". A non-empty title
     * shows as "已读: " followed by that title.
     */
    private fun progress(id: Int, lastTitle: String = "", newUpdate: Int = 0) =
            BookProgress(book(id), "2020-01-02 10:00:00", 1, lastTitle, 0L, 0L, false, 0, false, newUpdate, true)

    /**
     * The order matters. The adapter is set before the data, the list is shown, then it is
     * measured and given a 1080x1920 frame. Last, the main looper is idled so that view holders
     * exist for every position. Without the layout, `row` would find no view holder.
     */
    private fun <A : AbsSelectAdapter> bind(adapter: A, vararg items: BookProgress): Pair<A, RecyclerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        adapter.setNewData(items.toList())
        activity.setContentView(list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return adapter to list
    }

    /**
     * This fails with an exception if the position has no bound view holder, for example a
     * position that was never laid out.
     */
    private fun row(list: RecyclerView, position: Int) =
            (list.findViewHolderForAdapterPosition(position) as BaseViewHolder).itemView

    @Test
    fun editModeSelectsByBookIdAndCountsTheSelection() {
        val (adapter, _) = bind(ShelfAdapter(), progress(7), progress(8), progress(9))
        val counts = mutableListOf<Int>()
        // The subscription is made after `bind`, so the expected list starts at the `selectAll`
        // emission. It then records exactly one value per call that follows: 3, 2, 3, 0.
        adapter.selectCount.asObservable().subscribe { counts.add(it) }

        adapter.selectAll()
        assertEquals(setOf(7, 8, 9), adapter.selectedIds.toSet())
        // The argument is an adapter position. Position 1 holds book 8, so the first toggle
        // removes 8 from the selection and the second toggle adds it back.
        adapter.toggleSelect(1)
        assertEquals(setOf(7, 9), adapter.selectedIds.toSet())
        adapter.toggleSelect(1)
        assertTrue(adapter.selectedIds.contains(8))
        adapter.clearSelection()
        assertTrue(adapter.selectedIds.isEmpty())
        assertEquals(listOf(3, 2, 3, 0), counts)
    }

    @Test
    fun headerRowsShiftThePositionsOfTheBooks() {
        val (adapter, list) = bind(HistoryAdapter(), progress(7), progress(8))
        // The header is added after the data, so each book moves down one position. Position 1
        // becomes book 7 and position 2 becomes book 8, which is the book `toggleSelect(2)`
        // selects.
        adapter.addHeaderView(TextView(list.context))
        assertEquals(7, adapter.getItemAt(1).book.bookId)
        adapter.toggleSelect(2)
        assertEquals(setOf(8), adapter.selectedIds.toSet())
    }

    @Test
    fun shelfGridShowsReadProgressAndTheCheckInEditMode() {
        val (adapter, list) = bind(ShelfAdapter(), progress(7), progress(8, lastTitle = "第3话"))
        assertEquals("未读", row(list, 0).findViewById<TextView>(R.id.book_item_chapter).text.toString())
        assertEquals("已读: 第3话", row(list, 1).findViewById<TextView>(R.id.book_item_chapter).text.toString())

        adapter.selectMode = true
        adapter.toggleSelect(1)
        // A second layout pass rebinds the visible rows. This lets the checkboxes reflect the
        // select mode and selection set after the change.
        list.layout(0, 0, 1080, 1920)
        assertTrue(row(list, 1).findViewById<CheckBox>(R.id.book_item_checkbox).isChecked)
        assertFalse(row(list, 0).findViewById<CheckBox>(R.id.book_item_checkbox).isChecked)
    }

    @Test
    fun historyRowShowsChaptersAndWhereTheReaderStopped() {
        val (_, list) = bind(HistoryAdapter(), progress(7, lastTitle = "第5话"))
        assertEquals("12话", row(list, 0).findViewById<TextView>(R.id.book_item_desc).text.toString())
        assertEquals("上次看到: 第5话", row(list, 0).findViewById<TextView>(R.id.book_item_progress).text.toString())
    }

    @Test
    fun downloadRowNamesTheStateWithItsProgress() {
        // Each of the four books gets its own ReadingStatus with state 0 to 3 and the same 5/20
        // progress. States 0 and 2 produce the same label.
        val items = listOf(0, 1, 2, 3).map { s -> progress(10 + s).apply { status = ReadingStatus(10 + s, s, 5, 20) } }
        val (_, list) = bind(DownLoadLogAdapter(), *items.toTypedArray())
        val texts = (0..3).map { row(list, it).findViewById<TextView>(R.id.book_item_progress).text.toString() }
        assertEquals(listOf("暂停中 (5/20)", "下载中 (5/20)", "暂停中 (5/20)", "已完成 (5/20)"), texts)
    }

    @Test
    fun diffMatchesBooksByIdAndComparesWhatTheRowShows() {
        val old = listOf(progress(7), progress(8))
        val new = listOf(progress(7), progress(8, lastTitle = "第2话"))
        // The two lists differ only in book 8's last-read title. Comparing (1,1) pairs the same
        // book id with different row content, and comparing (0,1) pairs ids 7 and 8.
        val callback = BookDiffCallback(old, new)
        assertTrue(callback.areItemsTheSame(1, 1))
        assertFalse(callback.areItemsTheSame(0, 1))
        assertTrue(callback.areContentsTheSame(0, 0))
        assertFalse(callback.areContentsTheSame(1, 1))
    }
}
