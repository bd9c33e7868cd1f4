/*
 * Shared fragment for shelf tabs that shows BookProgress items in a selectable list and supports
 * an edit mode for bulk selection. onAttach builds the view model and the disposable container
 * before onCreateView inflates and caches the layout, asks the subclass for its adapter and hooks
 * up views and listeners. A subscription to the adapter's selection count keeps the select-all
 * checkbox in step. Subclasses feed load results into handleResource, which turns them into
 * adapter updates. Teardown happens in two steps: onDestroyView drops the cached view and view
 * subscriptions, and onDetach clears the view model's disposables.
 */
package com.norleren.comic.app.component.bookshelf

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import com.norleren.comic.R
import com.norleren.comic.app.MainActivity
import com.norleren.comic.app.OnNavigationViewControl
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.HeaderOffsetUpdateCallback
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.EmptyView
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import com.norleren.comic.presentation.bookshelf.BookShelfFactory
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class AbsShelfFragment : Fragment(), MainActivity.Refreshable {
    private var rootView: View? = null
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var selectAllGroup: FrameLayout
    protected lateinit var deleteView:FrameLayout
    protected lateinit var selectAllBox:CheckBox
    protected lateinit var selectGroup: View
    protected lateinit var adapter: AbsSelectAdapter
    protected lateinit var subscription:CompositeDisposable
    protected lateinit var viewModel:BookShelfViewModel
    private lateinit var emptyView:EmptyView


    /**
     * Paired with the page start in onResume so the "shelf" page is timed only while the fragment
     * is resumed.
     */
    final override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("shelf")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Created here rather than in onCreateView because onCreateView adds to it; clear() in
        // onDestroyView empties it but keeps it usable for the next inflate.
        subscription = CompositeDisposable()
        viewModel = BookShelfFactory.createBookShelfViewModel(
                AppProviders.getPrimaryService() as ReadingRepository,
                AppProviders.getRecordRepository() as RecordRepository,
                AppProviders.getAccountProvider() as AccountRepository,
                AppProviders.getDownloadRepository() as DownloadRepository)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and set up only once, then reused while cached. Clearing rootView
        // in onDestroyView() forces a fresh inflate next time.
        if (rootView  == null) {
            rootView  = inflater.inflate(R.layout.shelf_frag, container, false)
            with(rootView!!){
                recyclerView = findViewById(R.id.shelf_list)
                selectAllGroup = findViewById(R.id.select_all_group)
                deleteView = findViewById(R.id.shelf_delete)
                selectGroup = findViewById(R.id.select_group)
                selectAllBox = findViewById(R.id.select_all)
            }
            emptyView = EmptyView(requireContext())
            adapter = createAdapter()
            adapter.setEmptyView(emptyView)
            setupViews()
            setupListeners()
            // Subscribed once per inflate, so after onDestroyView clears it, the next fresh
            // inflate subscribes again.
            subscription.add(adapter.selectCount
                    .asObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SelectStateConsumer(this)))

        }
        return rootView
    }

    final override fun refresh() {
        // The guard keeps the lateinit views from being touched while detached, and skips
        // scrolling when there is nothing to scroll.
        if (isAdded && adapter.itemCount > 0) {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Checks the box when every item is selected, for example count 5 with 5 books. It also checks
     * the box when the list is empty, so count 0 with 0 books counts as all selected.
     */
    private class SelectStateConsumer(val owner:AbsShelfFragment) : Consumer<Int> {
        override fun accept(t: Int?) {
            owner.selectAllBox.isChecked = (t == owner.adapter.data.size) || (owner.adapter.data.size == 0)
        }
    }

    abstract fun setupViews()

    abstract fun setupListeners()

    abstract fun createAdapter(): AbsSelectAdapter

    /**
     * On the first successful load the items are appended directly. Later loads diff the old list
     * against the new one so that only changed rows animate.
     */
    protected fun handleResource(resource: ViewState<List<BookProgress>>) {
        when (resource.state) {
            LoadState.SUCCESS -> {
                val items = resource.data
                if (items != null) {
                    val dataItems = adapter.data
                    if (dataItems.isEmpty()) {
                        adapter.addData(items)
                    } else {
                        // The diff is computed against the current adapter data, so it has to run
                        // before setNewData replaces that list.
                        val result = DiffUtil.calculateDiff(BookDiffCallback(dataItems, items))
                        result.dispatchUpdatesTo(HeaderOffsetUpdateCallback(adapter))
                        adapter.setNewData(items)
                    }

                    // The empty message is set on every successful load; the adapter decides
                    // whether the empty view is actually visible.
                    emptyView.setState(EmptyView.State.EMPTY, R.drawable.ic_empty_common, "这里竟然一本书都木有噢~")
                }
            }
            LoadState.ERROR -> {
                // A null message shows nothing.
                resource.message?.let { ToastUtils.showToast(context, it) } ?: return
            }
            else -> {}
        }
    }

    fun getBookCount(): Int {
        return adapter.data.size
    }

    /**
     * Both directions clear the selection. That emits 0, which the consumer handles later on the
     * main thread, so the checkbox ends up reflecting the selection state after the explicit
     * setting here.
     */
    fun setEditMode(editMode: Boolean) {
        if (editMode) {
            val activity = requireActivity()
            if (activity is OnNavigationViewControl) {
                activity.hideNavigation()
            }
            selectGroup.visibility = View.VISIBLE
        } else {
            val activity = requireActivity()
            if (activity is OnNavigationViewControl) {
                activity.showNavigation()
            }
            selectGroup.visibility = View.GONE
            selectAllBox.isChecked = false
        }
        adapter.selectMode = editMode
        adapter.clearSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the cached view from its old container before the reference is dropped.
        val parent = rootView?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }
        rootView = null
        subscription.clear()
    }

    final override fun onDetach() {
        super.onDetach()
        // Paired with the view model built in onAttach; it ends that view model's work when the
        // fragment leaves its activity.
        viewModel.disposables.clear()
    }

    final override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("shelf")

        // Dispatch a small upward nested scroll to the parent, then scroll the list back to the top
        recyclerView.startNestedScroll(View.SCROLL_AXIS_VERTICAL)
        recyclerView.dispatchNestedScroll(0, -24, 0 , 0, null)
        recyclerView.stopNestedScroll()

        // The delay lets the nested-scroll adjustment settle before the list scrolls back to its
        // first item.
        recyclerView.postOnAnimationDelayed({
            recyclerView.smoothScrollToPosition(0)
        }, 300)
    }

    companion object {
    }
}
