/*
 * Shows the bookstore home page as a pull-to-refresh list of sub-adapters stacked by a
 * VirtualLayoutManager, fed by a view model. onAttach builds the view model and starts loadHome
 * before any view exists. onCreateView then subscribes to its banner, ranking, category and
 * selected-book streams and routes each state into the header, navigation and section adapters.
 * Scrolling blends a gradient drawable that a BackgroundStyler parent uses as its background. The
 * inflated view and the subscriptions are kept until onDestroy.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.norleren.comic.R
import com.norleren.comic.app.MainActivity
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.BookstoreHeaderAdapter
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreAdapterFactory
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreBookHolder
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreNavigationAdapter
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.TitleAdapter
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.presentation.bookstore.BookStoreFactory
import com.norleren.comic.presentation.bookstore.BookStoreHomeViewModel
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.norleren.comic.domain.model.Menu2
import io.reactivex.disposables.CompositeDisposable
import elritix.io.component.util.DimensionUtil
import kotlin.math.abs

class BookStoreFragment : Fragment(), MainActivity.Refreshable {

    private lateinit var mLayoutManager: VirtualLayoutManager
    private lateinit var mRecommends: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecommendAdapter: BookstoreDelegate
    private val argbEvaluator = ArgbEvaluator()
    private var rootView: View? = null
    private lateinit var mViewModel: BookStoreHomeViewModel
    private lateinit var mSubscription: CompositeDisposable

    /**
     * Records whether the scroll listener last drew a blended gradient, so the reset to full
     * colors runs once per crossing of the threshold.
     */
    private var topPanelShown = false
    /**
     * Starts with both colors 0, which is fully transparent; it is mutated in place and passed
     * back to the drawable on each update.
     */
    private val gradientColors = intArrayOf(0, 0)
    /**
     * The parent receives this same instance, so later color changes show in its background
     * without applying it again.
     */
    private val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
    private lateinit var mStoreBannerAdapter: BookstoreHeaderAdapter
    private lateinit var mStoreNavigatorAdapter: StoreNavigationAdapter

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is built once and reused while rootView is non-null; onDestroy() sets it back to
        // null, so the next call inflates and subscribes again.
        if (rootView == null) {
            val view = inflater.inflate(R.layout.comic_store_frag, container, false)

            mRecommends = view.findViewById(R.id.comic_store_recommends)
            mRefreshLayout = view.findViewById(R.id.comic_store_refresh)
            // With scaling off, the spinner travels from offset 0 down to 72dp.
            mRefreshLayout.setProgressViewEndTarget(false, DimensionUtil.dipToPx(72))
            mRefreshLayout.setProgressViewOffset(false, 0, DimensionUtil.dipToPx(72))
            // Pull-to-refresh drops pending loads and reloads the home page
            RxSwipeRefreshLayout.refreshes(mRefreshLayout)
                .subscribe(Consumer<Any> {
                    with(mViewModel) {
                        // Clearing the view model's disposables before loadHome drops loads still
                        // running from earlier, so their results don't arrive after the fresh
                        // ones.
                        disposables.clear()
                        loadHome()
                    }
                })

            mLayoutManager = VirtualLayoutManager(requireContext())
            mRecommends.layoutManager = mLayoutManager

            mRecommendAdapter = BookstoreDelegate(mLayoutManager)
            mRecommends.adapter = mRecommendAdapter

            mRecommends.addOnItemTouchListener(object : GestureItemTouchListener() {
                override fun onItemClick(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
                    // Clicks on holders other than StoreBookHolder are ignored.
                    if (holder is StoreBookHolder) {
                        // The book id comes from the sub-adapter that owns this position
                        val pair = mRecommendAdapter.findAdapterByPosition(adapterPosition)
                        // findOffsetPosition turns the list-wide position into an index inside the
                        // owning sub-adapter; with no owner the id is -1, and the Long id is cut
                        // to Int for the reader.
                        val itemId = if (pair == null) -1L else pair.second.getItemId(mRecommendAdapter.findOffsetPosition(adapterPosition))
                        ReaderActivity.start(requireContext(), itemId.toInt(), -1)
                    }
                }
            })

            mRecommends.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Threshold in dp. At density 2 it gives maxOffset = 240px.
                    val bar = 120
                    val firstView = mLayoutManager.findViewByPosition(0)
                    val maxOffset = DimensionUtil.dipToPx(bar)
                    // Once the first item is off screen or more than maxOffset above the top, full
                    // colors are set on the first such scroll only.
                    if (firstView == null || firstView.top < -maxOffset) {
                        if (topPanelShown) {
                            setTopPanelShown(false)
                            val startColor = ContextCompat.getColor(context!!, R.color.top_panel_start_color)
                            val endColor = ContextCompat.getColor(context!!, R.color.top_panel_end_color)
                            setGradientColors(startColor, endColor)
                        }
                        return
                    }
                    // Fade the top panel in while the first item scrolls away
                    val percent = abs(firstView.y) / maxOffset
                    val startColor = argbEvaluator.evaluate(percent,
                        0, ContextCompat.getColor(context!!, R.color.top_panel_start_color)) as Int
                    val endColor = argbEvaluator.evaluate(percent,
                        0, ContextCompat.getColor(context!!, R.color.top_panel_end_color)) as Int
                    setGradientColors(startColor, endColor)
                    setTopPanelShown(true)
                }
            })

            mStoreBannerAdapter = BookstoreHeaderAdapter()
            mStoreNavigatorAdapter = StoreNavigationAdapter()

            // Header and navigation go first so they stay above every section;
            // handleRecommendState re-adds them after clearing.
            mRecommendAdapter.addAdapter(mStoreBannerAdapter)
            mRecommendAdapter.addAdapter(mStoreNavigatorAdapter)

            // Each of the three page-state streams ends the refresh spinner on any emission before
            // handling it. The selected-book stream leaves the spinner alone.
            mViewModel.let {
                mSubscription.add(it.bannersState
                    .asObservable().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(Consumer {
                        stopRefresh()
                    }).subscribe(Consumer {
                        handleBannerState(it)
                    }))

                mSubscription.add(it.rankingsState
                    .asObservable().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(Consumer {
                        stopRefresh()
                    }).subscribe(Consumer {
                        handleNavigatorState(it)
                    }))

                mSubscription.add(it.categoriesState
                    .asObservable().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(Consumer {
                        stopRefresh()
                    }).subscribe(Consumer {
                        handleRecommendState(it)
                    }))

                mSubscription.add(it.selectedBook
                    .asObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        setStoreInfo(it)
                    }))
            }


            rootView = view


            (parentFragment as? BackgroundStyler)?.applyBackground(gradientDrawable)
        }
        return rootView
    }

    private fun setStoreInfo(it: BookProgress?) {
        // The header adapter is refreshed in full even when only the latest-read progress changed.
        mStoreBannerAdapter.latestRead = it
        mStoreBannerAdapter.notifyDataSetChanged()
    }

    private fun handleBannerState(it: ViewState<*>) {
        when (it.state) {
            LoadState.SUCCESS -> {
                // Null data on success keeps the current banners. A non-null list replaces them
                // all.
                val datas = (it.data as List<Entrance>?)
                    ?.map {
                        StoreBannerItem(it)
                    }
                if (datas != null) {
                    mStoreBannerAdapter.bannerItems.clear()
                    mStoreBannerAdapter.bannerItems.addAll(datas)
                    mStoreBannerAdapter.pendingBind = true
                    mStoreBannerAdapter.notifyDataSetChanged()
                }
            }
            // On error the spinner is hidden only when the state carries a message. Loading and
            // other states are ignored.
            LoadState.ERROR -> it.message?.run { hideRefreshing() }
            else -> {}
        }

    }

    private fun handleNavigatorState(it: ViewState<*>) {
        when (it.state) {
            LoadState.SUCCESS -> {
                // Unlike banners, null data here empties the navigation list.
                val datas = (it.data as List<Menu2>?) ?: emptyList()
                mStoreNavigatorAdapter.items.clear()
                mStoreNavigatorAdapter.items.addAll(datas)
                mStoreNavigatorAdapter.notifyDataSetChanged()

            }
            LoadState.ERROR -> it.message?.run { hideRefreshing() }
            else -> {}
        }
    }

    private fun handleRecommendState(it: ViewState<*>) {
        when (it.state) {
            LoadState.SUCCESS -> {
                // clear() removes every sub-adapter, including header and navigation, so they are
                // re-added first to keep their place. With null data only those two remain.
                mRecommendAdapter.clear()
                mRecommendAdapter.addAdapter(mStoreBannerAdapter)
                mRecommendAdapter.addAdapter(mStoreNavigatorAdapter)
                it.data?.let {
                    (it as List<BookSection>).forEachIndexed { index, section ->
                        val titleAdapter = TitleAdapter(section.name, section.limitFree, section.limitTime, index != 0)
                        mRecommendAdapter.addAdapter(titleAdapter)
                        // The adapter kind is chosen by section.type. Each section therefore
                        // contributes a title adapter followed by its book adapter.
                        val adapter = StoreAdapterFactory.createAdapter(section.type)
                        adapter.setData(section.books)
                        mRecommendAdapter.addAdapter(adapter)
                    }
                }
            }
            LoadState.ERROR -> it.message?.run { hideRefreshing() }
            else -> {}
        }
    }

    private fun stopRefresh() {
        mRefreshLayout.isRefreshing = false
    }

    private fun setGradientColors(startColor: Int, endColor: Int) {
        gradientColors[0] = startColor
        gradientColors[1] = endColor
        with(gradientDrawable) {
            // setColors is given the same array again, and invalidateSelf makes the drawable
            // redraw with the new values.
            setColors(gradientColors)
            invalidateSelf()
        }

    }

    private fun hideRefreshing() {
        mRefreshLayout.isRefreshing = false
    }

    private fun setTopPanelShown(show: Boolean) {
        topPanelShown = show
    }

    override fun onPause() {
        super.onPause()
        // Ends the analytics page session that onResume starts under the same name.
        MobclickAgent.onPageEnd("book_store")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling rootView makes the next onCreateView inflate and subscribe again. clear()
        // disposes current subscriptions but leaves the container usable for new ones.
        rootView = null
        mSubscription.clear()

    }

    /**
     * From MainActivity.Refreshable: refreshing here only scrolls the list back to the first item.
     */
    override fun refresh() {
        mRecommends.scrollToPosition(0)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // A new container and view model are made on each attach. The view model's loading starts
        // here, before any view subscribes.
        mSubscription = CompositeDisposable()

        mViewModel = BookStoreFactory.createBookStoreHomeViewModel(
            AppProviders.getBookStoreRepository(),
            AppProviders.getSecondaryService())

        mViewModel.loadHome()
    }

    override fun onDetach() {
        super.onDetach()

        // Stops the view model's pending loads when the fragment leaves its activity.
        mViewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The retained view is detached from its old parent, because a view can have only one
        // parent and onCreateView hands the same instance out again.
        val view = rootView
        val parent = rootView?.parent
        if (view != null && parent != null) {
            (parent as ViewGroup).removeView(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // Opens the analytics page session that onPause closes.
        MobclickAgent.onPageStart("book_store")
    }
}
