/*
 * Shows the shelf's books in a three-column grid, with a select mode for bulk deletion. onAttach
 * asks the view model to load the shelf and the pushed books, and setupListeners turns the view
 * model's streams into screen updates on the main thread. The same method wires the select-all and
 * delete controls. setupViews builds the grid and its touch handling, where a tap either toggles a
 * selection or opens the reader, depending on whether the selection bar is showing. Every
 * subscription is collected in the inherited `subscription`.
 */
package com.norleren.comic.app.component.bookshelf.shelf

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.DefaultItemAnimator
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.norleren.comic.app.component.bookshelf.AbsSelectAdapter
import com.norleren.comic.app.component.bookshelf.AbsShelfFragment
import com.norleren.comic.app.component.bookshelf.BookInfoDialog
import com.norleren.comic.app.component.bookshelf.BookPushBottomDialog
import com.norleren.comic.app.component.bookshelf.BookShelfFragment
import com.norleren.comic.app.component.bookshelf.ListDividerDecoration
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.job.JobScheduler
import com.norleren.comic.domain.model.BookAndExt
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import elritix.io.component.util.DimensionUtil

class ShelfFragment : AbsShelfFragment() {
    companion object {}

    /**
     * Loading is only requested here, before any view exists. The results reach the screen through
     * the streams subscribed in setupListeners.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Start loading the shelf books once the fragment is attached
        viewModel.loadBooks()
        viewModel.loadPushBooks()
    }

    override fun createAdapter(): AbsSelectAdapter = ShelfAdapter()

    override fun setupListeners() {
        subscription.add(viewModel.booksState.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleResource(it)
                })
        // Books the server recommends for the shelf: offered once in the push dialog
        subscription.add(viewModel.pushBooks.asObservable().take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { BookPushBottomDialog().show(childFragmentManager, it) })

        // The whole group is the click target, so the code flips the checkbox itself. A checked
        // box becomes unchecked and the selection is cleared; an unchecked box becomes checked and
        // every item is selected.
        subscription.add(RxView.clicks(selectAllGroup)
                .subscribe {
                    if (selectAllBox.isChecked) {
                        selectAllBox.isChecked = false
                        adapter.clearSelection()
                    } else {
                        selectAllBox.isChecked = true
                        adapter.selectAll()
                    }
                })
        // The selected ids are read before clearSelection runs, so the delete request still sees
        // them. A shelf sync job is queued after each delete. The editor is reset only when the
        // parent is a BookShelfFragment.
        subscription.add(RxView.clicks(deleteView)
                .subscribe {
                    viewModel.deleteBooks(adapter.selectedIds)
                    JobScheduler.scheduleBookshelfSync()
                    adapter.clearSelection()
                    val fragment = parentFragment
                    if (fragment is BookShelfFragment) {
                        fragment.resetEditor()
                    }
                })
    }

    override fun setupViews() {
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Three books per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        adapter.openLoadAnimation()
        adapter.setHeaderAndEmpty(true)

        // 16 dp is converted to pixels for the divider spacing.
        val spaceL = DimensionUtil.dipToPx(16)
        recyclerView.addItemDecoration(ListDividerDecoration(spaceL.toFloat()))

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A visible selection bar marks select mode. In that mode a tap toggles the item
                // instead of opening the book.
                if (selectGroup.visibility == View.VISIBLE) {
                    // The qualifier picks the fragment's adapter, not the listener's adapter
                    // parameter.
                    this@ShelfFragment.adapter.toggleSelect(position)
                } else {
                    // The item id is narrowed to Int and used as the book id for the reader.
                    ReaderActivity.start(requireContext(), adapter.getItemId(position).toInt(), 0)
                }
            }
        })

        recyclerView.addOnItemTouchListener(object : OnItemLongClickListener() {
            override fun onSimpleItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data
                // Positions at or past the end of the data list are ignored, so the index and the
                // cast below stay in range.
                if (data.size <= position) {
                    return
                }
                BookInfoDialog().apply {
                    // The dialog shares this fragment's view model, so its actions act on the same
                    // shelf state.
                    this.mViewModel = this@ShelfFragment.viewModel
                }.show(requireFragmentManager(), data[position] as BookAndExt)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
