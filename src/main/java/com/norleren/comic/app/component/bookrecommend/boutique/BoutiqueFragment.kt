/*
 * Shows a paged list of recommended books with inserted banners, fed from a
 * BookStoreDetailViewModel into BoutiqueAdapter. onAttach creates the view model and the
 * subscription container and requests page 1, so both exist before onCreateView subscribes through
 * loadData. Load-more and pull-to-refresh both advance page and call loadDetail. The one
 * subscriber in loadData then uses the refresh flag and page to decide whether to prepend, replace
 * or append the rows. The inflated view is cached in rootView and returned again when the view is
 * re-created.
 */
package com.norleren.comic.app.component.bookrecommend.boutique

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.domain.model.HomeData
import com.norleren.comic.presentation.bookstore.BookStoreDetailViewModel
import com.norleren.comic.presentation.bookstore.BookStoreFactory
import com.norleren.comic.rx.LoadState
import io.reactivex.disposables.CompositeDisposable
import config.ApiUrlBuilder
import elritix.io.component.util.DimensionUtil

/**
 * 上架精品推荐
 */
class BoutiqueFragment : Fragment() {

    /**
     * The view is kept after onDestroyView, so a later onCreateView returns the same tree without
     * inflating or rebinding it.
     */
    private var rootView: View? = null

    private lateinit var mSubscription: CompositeDisposable

    private lateinit var mViewRefresh: ScrollChildSwipeRefreshLayout

    private lateinit var mViewList: RecyclerView
    private lateinit var mViewStatus: StatusLayout

    private lateinit var mAdapter: BoutiqueAdapter

    private lateinit var mViewModel: BookStoreDetailViewModel

    /**
     * Holds the last page requested. It starts at 1 to match the request made in onAttach.
     */
    private var page: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Views, adapter and listeners are set up only on the first creation. A reused view keeps
        // them and only subscribes again, skipping the first emitted state.
        if (rootView == null) {

            val root = inflater.inflate(R.layout.boutique_frag, container, false)

            mViewRefresh = root.findViewById(R.id.boutique_list_refresh)
            mViewList = root.findViewById(R.id.boutique_list_view)
            mViewStatus = root.findViewById(R.id.boutique_list_status)

            mAdapter = BoutiqueAdapter()
            mAdapter.setNewData(mutableListOf())
            mViewList.adapter = mAdapter
            mViewList.layoutManager = LinearLayoutManager(context)
            // Adds 12dp below every row, the last row included.
            mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.bottom = DimensionUtil.dipToPx(12)
                }
            })
            mViewList.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val item = adapter.data[position]
                    // A book row opens the reader with that book's id. A banner row turns its url
                    // into an intent through ApiUrlBuilder and starts it.
                    when (item) {
                        is BoutiqueAdapter.ChoicenessItem -> {
                            ReaderActivity.start(requireContext(), item.choiceness.id, -1)
                        }
                        is BoutiqueAdapter.AdvertisingItem -> {
                            ApiUrlBuilder.run {
                                val intent = getIntent(getFunctionUri(item.advertising.url))
                                this@BoutiqueFragment.startActivity(intent)
                            }
                            Unit
                        }
                    }
                }
            })

            // Reaching the end requests the next page. loadData appends the result because the
            // refresh spinner is off.
            mAdapter.setOnLoadMoreListener({
                page++
                mViewModel.loadDetail(page)
            }, mViewList)

            // Pull-to-refresh also moves to the next page rather than reloading page 1. It clears
            // the view model's disposables before requesting, and loadData prepends the result
            // because the spinner is still on.
            RxSwipeRefreshLayout.refreshes(mViewRefresh)
                    .subscribe {
                        page++
                        mViewModel.disposables.clear()
                        mViewModel.loadDetail(page)
                    }

            mViewRefresh.setScrollUpChild(mViewList)

            loadData(false)

            rootView = root
        } else {
            loadData(true)
        }
        return rootView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // loadData adds to this container and onDestroyView only clears it, so the same container
        // serves every view created during one attachment.
        mSubscription = CompositeDisposable()

        mViewModel = BookStoreFactory.createBookStoreDetailViewModel(AppProviders.getBookStoreRepository())
        mViewModel.loadDetail(1)
    }

    override fun onDetach() {
        super.onDetach()

        mViewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // An Android view that still has a parent cannot be added to another parent. The cached
        // view is detached here so the next onCreateView can return it.
        val parent = rootView!!.parent as ViewGroup?
        parent?.removeView(rootView)

        mViewRefresh.setRefreshing(false)

        mSubscription.clear()
    }

    private fun loadData(async: Boolean) {
        mSubscription.add(mViewModel.bookDetailState
                .asObservable()
                .skip(if (async) 1L else 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state.state) {
                        LoadState.LOADING -> {
                            mViewStatus.setStatus(StatusLayout.STATUS_LOADING)
                        }
                        LoadState.SUCCESS -> {
                            // A null payload is treated as no more pages.
                            val homeData = state.data as HomeData?
                            if (homeData == null) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                                // An empty page shows the empty status only when nothing is listed
                                // yet. Otherwise the rows stay and load-more ends.
                                if (homeData.choiceness.isEmpty() && homeData.advertising.isEmpty()) {
                                    if (mAdapter.data.size == 0) {
                                        mViewStatus.setStatus(StatusLayout.STATUS_EMPTY)
                                    } else {
                                        mViewStatus.setStatus(StatusLayout.STATUS_CONTENT)
                                        mAdapter.loadMoreEnd()
                                    }
                                } else {
                                    mViewStatus.setStatus(StatusLayout.STATUS_CONTENT)

                                    // During a refresh, the new covers go in front of the existing
                                    // rows and the list scrolls to the top. Otherwise page 1
                                    // replaces the data and later pages append.
                                    if (mViewRefresh.isRefreshing) {
                                        if (homeData.choiceness.isNotEmpty()) {
                                            mAdapter.addData(0, homeData.choiceness.map { BoutiqueAdapter.ChoicenessItem(it) })
                                        }
                                        mViewList.scrollToPosition(0)
                                    } else {
                                        if (page == 1) {
                                            mAdapter.setNewData(homeData.choiceness.map { BoutiqueAdapter.ChoicenessItem(it) })
                                        } else {
                                            mAdapter.addData(homeData.choiceness.map { BoutiqueAdapter.ChoicenessItem(it) })
                                        }
                                    }
                                    if (homeData.advertising.isNotEmpty()) {
                                        // Only the first banner is used. It goes in at index 1, or
                                        // at 0 when the list is empty. With 5 rows it lands
                                        // between rows 0 and 1, and each later page that has a
                                        // banner inserts another at that spot.
                                        mAdapter.addData(minOf(1, mAdapter.data.size), BoutiqueAdapter.AdvertisingItem(homeData.advertising[0]))
                                    }
                                }
                            }
                            // Every success, even an empty one, stops the spinner, so the
                            // isRefreshing check reads false for the next load-more.
                            mViewRefresh.setRefreshing(false)
                        }
                        LoadState.ERROR -> {
                            ToastUtils.showToast(requireContext(), state.message)
                            // Existing rows stay visible, and the error status shows only when the
                            // list is empty.
                            if (mAdapter.data.size == 0) {
                                mViewStatus.setStatus(StatusLayout.STATUS_ERROR)
                            }
                            // Rolls page back so the retry asks for the same page. A failure on
                            // page 3 leaves page at 2, and the next load-more asks for 3 again.
                            // Page 1 is never decremented.
                            if (page > 1) {
                                page--
                            }
                            mAdapter.loadMoreFail()
                            mViewRefresh.setRefreshing(false)
                        }
                    }
                })
    }

}
