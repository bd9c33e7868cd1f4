/*
 * Shows the bookshelf's reading history as a vertical list, with the same multi-select delete mode
 * as the download log. onAttach starts loading records, which arrive through the view model's
 * recordsState and go to handleResource. A delete passes the selected ids to the repository's
 * deletedHistories and clears the selection straight away, with no progress dialog. A plain tap
 * opens the reader for the tapped item.
 */
package com.norleren.comic.app.component.bookshelf.history

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.app.component.bookshelf.AbsSelectAdapter
import com.norleren.comic.app.component.bookshelf.AbsShelfFragment
import com.norleren.comic.app.component.bookshelf.BookShelfFragment
import com.norleren.comic.app.component.reader.ReaderActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import elritix.io.component.util.DimensionUtil

class HistoryFragment : AbsShelfFragment() {
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This runs before any view exists. The results are picked up through recordsState once
        // setupListeners subscribes.
        viewModel.loadRecords()
    }

    override fun createAdapter(): AbsSelectAdapter {
        return HistoryAdapter()
    }

    override fun setupListeners() {
        subscription.add(viewModel.recordsState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleResource(it)
        })

        // The checkbox and the adapter selection change together: a checked box clears the
        // selection, an unchecked one selects every item.
        subscription.add(RxView.clicks(selectAllGroup).subscribe {
            if (selectAllBox.isChecked) {
                selectAllBox.isChecked = false
                adapter.clearSelection()
            } else {
                selectAllBox.isChecked = true
                adapter.selectAll()
            }
        })
        subscription.add(RxView.clicks(deleteView).subscribe {
            // The id list is built from selectedIds before clearSelection runs on the next line.
            // The returned Disposable goes into the view model's disposables rather than this
            // fragment's subscription.
            viewModel.disposables.add(viewModel.bookShelf.repository.deletedHistories(adapter.selectedIds.toList()).subscribe())
            adapter.clearSelection()
            // resetEditor is called only when the parent is a BookShelfFragment; under any other
            // parent this step is skipped.
            if (parentFragment is BookShelfFragment) {
                (parentFragment as BookShelfFragment).resetEditor()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViews() {
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        adapter.openLoadAnimation()
        adapter.setHeaderAndEmpty(true)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            /**
             * 设置一个间距 为15 dp
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                        state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row gets 15dp above it, and only the row at data.size - 1 also gets 15dp
                // below: with 3 items, that is position 2.
                outRect.top = DimensionUtil.dipToPx(15)
                val pos = parent.getChildAdapterPosition(view)
                if (pos == adapter.data.size - 1) {
                    outRect.bottom = DimensionUtil.dipToPx(15)
                }
            }
        })

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // In selection mode a tap toggles the row's selection and returns before the
                // reader is opened.
                if (selectGroup.visibility == View.VISIBLE) {
                    this@HistoryFragment.adapter.toggleSelect(position)
                    return
                }
                // Opens the reader with the tapped item's id narrowed to Int and -1 as the third
                // argument.
                ReaderActivity.start(requireContext(), adapter.getItemId(position).toInt(), -1)
            }
        })
    }

    companion object
}
