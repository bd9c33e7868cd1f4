/*
 * Base adapter for a shelf of BookProgress rows that can be multi-selected by book id. Subclasses
 * bind rows through convertItem. Selection changes go through selectAll, toggleSelect and
 * clearSelection, each of which updates selectedIds, pushes a count into selectCount and triggers
 * a redraw.
 */
package com.norleren.comic.app.component.bookshelf

import android.support.v4.util.ArraySet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.rx.StateSubject

abstract class AbsSelectAdapter : BaseQuickAdapter<BookProgress, BaseViewHolder>(ArrayList()) {
    @JvmField
    val selectedIds: ArraySet<Int> = ArraySet()
    @JvmField
    internal var selectMode: Boolean = false
    internal val selectCount = StateSubject<Int>()

    /**
     * Emits the list size rather than the id-set size, so observers comparing the count with the
     * list size see everything selected.
     */
    fun selectAll() {
        val ids = data.map { it.book.bookId }
        selectedIds.addAll(ids)
        selectCount.emit(data.size)
        notifyDataSetChanged()
    }

    /**
     * The position includes header rows; getItemAt removes the header offset before looking up the
     * book, so a click on the first book below one header passes 1 and reads mData[0].
     */
    fun toggleSelect(position: Int) {
        val book = getItemAt(position).book
        if (selectedIds.contains(book.bookId)) {
            selectedIds.remove(book.bookId)
        } else {
            selectedIds.add(book.bookId)
        }
        selectCount.emit(selectedIds.size)

        // Passing a payload requests a partial rebind of just this row instead of a full rebind.
        notifyItemChanged(position, position)
    }

    abstract fun convertItem(helper: BaseViewHolder?, item: BookProgress?)

    fun getItemAt(position: Int): BookProgress {
        return mData[position - headerLayoutCount]
    }

    fun clearSelection() {
        selectedIds.clear()
        selectCount.emit(0)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: BookProgress?) {
        convertItem(helper, item)
    }

    /**
     * Routing the base class's lookup through getItemAt makes every caller apply the same header
     * offset.
     */
    override fun getItem(position: Int): BookProgress {
        return getItemAt(position)
    }
}
