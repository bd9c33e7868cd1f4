/*
 * Shows the bookshelf's download records as a vertical list, with a multi-select mode for deleting
 * them. Loading starts in onAttach; results arrive through the view model's downloadsState and go
 * to handleResource, and the inherited select-all and delete views drive the adapter's selection.
 * A delete cancels each selected book in DownloadManager2 and removes its records through the
 * repository. A loading dialog stays up until the view model's deleteCompleted stream emits.
 */
package com.norleren.comic.app.component.bookshelf.downloadlog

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
import com.norleren.comic.app.component.download.DownloadManagerActivity
import com.norleren.comic.app.service.DownloadManager2
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import elritix.io.component.util.DimensionUtil

class DownloadLogFragment : AbsShelfFragment() {
    /**
     * Built lazily because requireContext throws until the fragment is attached, so the dialog
     * cannot be created when the fragment is constructed.
     */
    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Loading starts here, before any view exists. The results are read through downloadsState
        // once setupListeners subscribes.
        viewModel.loadDownloads()
    }

    override fun setupListeners() {
        subscription.add(viewModel.downloadsState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleResource(it)
        })

        // The checkbox is flipped by hand together with the adapter so the two stay in step: a
        // checked box clears the selection, an unchecked one selects every item.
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
            mLoadingDialog.setMessage("正在删除")
            mLoadingDialog.setCanceledOnTouchOutside(false)
            mLoadingDialog.show()

            // Each selected book is cancelled in the download manager before its record is
            // deleted.
            adapter.selectedIds.forEach {
                DownloadManager2.cancelBook(it)
            }

            // selectedIds is read here, before clearSelection on the next line; swapping the two
            // would pass an empty array. The dialog shown above is dismissed by the
            // deleteCompleted subscriber further down, not in this handler.
            viewModel.disposables.add(viewModel.downloadCase.repository.deleteDownloads(adapter.selectedIds.toIntArray()).subscribe(BookShelfViewModel.DeleteCompleteAction(viewModel)))
            adapter.clearSelection()

            // resetEditor is called only when the parent is a BookShelfFragment; under any other
            // parent this step is skipped.
            if (parentFragment is BookShelfFragment) {
                (parentFragment as BookShelfFragment).resetEditor()
            }
        })

        subscription.add(viewModel.deleteCompleted.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mLoadingDialog.dismiss()
                }.subscribe())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(): AbsSelectAdapter {
        return DownLoadLogAdapter()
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
             * 设置一个间距 为15dp
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                        state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row gets 15dp above it. Only the row whose position equals data.size - 1
                // also gets 15dp below: with 4 items, position 3 gets both.
                outRect.top = DimensionUtil.dipToPx(15)
                val pos = parent.getChildAdapterPosition(view)
                if (pos == adapter.data.size - 1) {
                    outRect.bottom = DimensionUtil.dipToPx(15)
                }
            }
        })

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // While the selection bar is visible, a tap toggles the row's selection instead of
                // opening the item.
                if (selectGroup.visibility == View.VISIBLE) {
                    this@DownloadLogFragment.adapter.toggleSelect(position)
                    return
                }
                // Otherwise this opens the download manager for the tapped item, passing its item
                // id narrowed to Int.
                DownloadManagerActivity.start(requireContext(), adapter.getItemId(position).toInt())
            }
        })
    }

    companion object
}
