/*
 * Shows a swipe-refreshable, paged list of cost records grouped under month headers, with the
 * record-specific presenter and section adapter supplied by subclasses through createViewModel and
 * createAdapter. onCreate builds both and starts a load, onViewCreated wires the list and
 * subscribes to the presenter's results and to pull-to-refresh gestures, and handleResult turns
 * each result into adapter updates and status-view changes. shownMonths is shared by buildSections
 * and handleResult, so a month header appears once across appended pages and is reset only when a
 * refresh replaces the list.
 */
package com.norleren.comic.app.component.accountcenter.record

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotterknife.bindView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.R
import com.norleren.comic.app.AppResources
import com.norleren.comic.app.util.DateUtils
import com.norleren.comic.app.util.ObjectUtils
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.domain.model.CostRecord
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import com.norleren.comic.presentation.presenter.record.RecordPresenter
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashSet

abstract class BaseRecordFragment<T : CostRecord> : Fragment() {

    lateinit var mViewModel: RecordPresenter<T>
    lateinit var mAdapter: BaseSectionQuickAdapter<RecordSectionItem, BaseViewHolder>
    val recordList: RecyclerView by bindView(R.id.record_list)
    val viewModel: RecordPresenter<T>
        get() = mViewModel

    private val disposables = CompositeDisposable()
    private val shownMonths = LinkedHashSet<String>()

    abstract fun createViewModel(): RecordPresenter<T>
    abstract fun createAdapter(): BaseSectionQuickAdapter<RecordSectionItem, BaseViewHolder>

    /**
     * Final, so every subclass inflates record_frag, whose ids the rest of the class looks up.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.record_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<RecyclerView>(AppResources.Id.record_list).setLayoutManager(LinearLayoutManager(requireContext()))
        view!!.findViewById<RecyclerView>(AppResources.Id.record_list).setAdapter(mAdapter)
        mAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(AppResources.Id.record_list))
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.setEnableLoadMore(true)

        // Results are handled on the main thread because handleResult touches views; each result
        // is cast unchecked to a state holding a list of T.
        val resultDisposable = mViewModel.results
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { result -> @Suppress("UNCHECKED_CAST") handleResult(result as ViewState<List<T>>) })
        // A pull gesture clears the list and asks the presenter to refresh, and the layout stays
        // in its refreshing state until handleResult ends it, which is how handleResult tells a
        // refresh apart from a load-more page.
        val refreshDisposable = RxSwipeRefreshLayout.refreshes(view!!.findViewById<SwipeRefreshLayout>(AppResources.Id.record_refresh))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { reload() })
        disposables.add(resultDisposable)
        disposables.add(refreshDisposable)
    }

    /**
     * Runs before onViewCreated, so the lateinit presenter and adapter exist before the view code
     * reads them.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = createViewModel()
        mAdapter = createAdapter()
        mViewModel.reload()
    }

    private fun reload() {
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        view!!.findViewById<StatusLayout>(AppResources.Id.record_status).setStatus(StatusLayout.STATUS_LOADING) // show loading view
        mAdapter.setEnableLoadMore(true)
        mViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear rather than dispose keeps the CompositeDisposable reusable, so a recreated view
        // can subscribe again in onViewCreated.
        disposables.clear()
        mViewModel.disposables.clear()
    }

    private fun buildSections(list: List<CostRecord>): MutableList<RecordSectionItem> {
        val sections = mutableListOf<RecordSectionItem>()
        for (record in list) {
            // Each record's date is reduced to its "yyyy-MM" month text; if that equals the
            // current month, the fixed current-month label is used instead, so the current month
            // always gets that label as its header.
            var month: String = DateUtils.formatDatetime(DateUtils.parseDate(record.costTime, "yyyy-MM-dd"), "yyyy-MM")
            val currentMonth: String = DateUtils.formatDatetime(System.currentTimeMillis(), "yyyy-MM")
            if (ObjectUtils.equals(month, currentMonth)) {
                month = "本月"
            }
            // Example: a first page with records in months A, A, B yields header A, record,
            // record, header B, record (five items); a next page with B, C adds only header C,
            // because B is still in shownMonths.
            if (!shownMonths.contains(month)) {
                shownMonths.add(month)
                sections.add(RecordSectionItem(month))
            }

            sections.add(RecordSectionItem(record))
        }
        return sections
    }

    private fun handleResult(result: ViewState<List<T>>) {
        when (result.state) {
            LoadState.SUCCESS -> {
                val data = result.data
                if (data != null) {
                    // success loading data from remote
                    mAdapter.loadMoreComplete()

                    // Non-empty data: a page arriving while the refresh spinner is on replaces the
                    // list from a cleared month set, while any other page is appended without
                    // repeating month headers.
                    if (data.isNotEmpty()) {
                        // show normal content view
                        view!!.findViewById<StatusLayout>(AppResources.Id.record_status).setStatus(StatusLayout.STATUS_CONTENT) // show content view

                        if (view!!.findViewById<SwipeRefreshLayout>(AppResources.Id.record_refresh).isRefreshing) {
                            shownMonths.clear()
                            mAdapter.setNewData(buildSections(data))
                        } else {
                            mAdapter.addData(buildSections(data))
                        }
                    } else {
                        // empty data
                        if (mAdapter.itemCount == 0) {
                            // empty view
                            view!!.findViewById<StatusLayout>(AppResources.Id.record_status).setStatus(StatusLayout.STATUS_EMPTY) // show empty view
                        } else {
                            // no more loading
                            view!!.findViewById<StatusLayout>(AppResources.Id.record_status).setStatus(StatusLayout.STATUS_CONTENT) // show content view
                            mAdapter.loadMoreEnd()
                        }
                    }
                } else {
                    // Null data on success is treated as the end of paging.
                    mAdapter.loadMoreEnd()
                }

                // refresh complete
                view!!.findViewById<SwipeRefreshLayout>(AppResources.Id.record_refresh).setRefreshing(false)
            }

            LoadState.ERROR -> {
                ToastUtils.showToast(requireContext(), result.message)
                mAdapter.loadMoreFail()

                // refresh complete
                view!!.findViewById<SwipeRefreshLayout>(AppResources.Id.record_refresh).setRefreshing(false)
            }

            // No view change here; the loading status is already set by reload.
            LoadState.LOADING -> {

            }
        }
    }
}
