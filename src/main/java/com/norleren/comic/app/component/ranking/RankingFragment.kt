/*
 * Shows the ranking list, loaded through RankingViewModel, in a three-column grid. The podium rows
 * take one column each and every other row spans the full width. The view model is created and
 * starts loading in onCreate, before any view exists. Its rankingData stream is subscribed in
 * onViewCreated and delivered on the main thread to setupList. setupList turns each Resource into
 * a StatusLayout state and rebuilds the adapter's entities. Pull-to-refresh and onDestroyView both
 * clear the view model's disposables, and onDestroyView also clears the fragment's own
 * subscription.
 */
package com.norleren.comic.app.component.ranking

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.repository.ShelfRepository
import com.norleren.comic.rx.LoadState
import com.norleren.comic.presentation.data.Resource
import com.norleren.comic.ranking.RankingViewModel
import com.norleren.comic.ranking.RankingViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import elritix.io.component.util.DimensionUtil

class RankingFragment : Fragment() {
    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewRefresh: SwipeRefreshLayout by bindView(R.id.comic_ranking_refresh)

    private val mViewList: RecyclerView by bindView(R.id.comic_ranking_list)

    private val mViewStatus: StatusLayout by bindView(R.id.comic_ranking_status)

    private lateinit var mViewModel: RankingViewModel

    private val mAdapter by lazy {
        RankingAdapter()
    }

    private val mManager by lazy {
        GridLayoutManager(requireContext(), 3)
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider's repository is cast to ShelfRepository before it is handed to the factory.
        // The first load starts here, so it does not wait for the view.
        this.mViewModel = RankingViewModelFactory.create((AppProviders.rankingRepository() as ShelfRepository))
        mViewModel.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ranking_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewToolbar.setTitle("排行榜")
        mViewToolbar.setNavigationIcon(R.drawable.ic_back)
        mViewToolbar.setNavigationOnClickListener {
            activity?.finish()
        }

        // The subscription is kept in the fragment's own CompositeDisposable so that onDestroyView
        // can drop it together with the views it updates.
        disposables.add(
            mViewModel.rankingData.asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setupList)
        )

        // Clearing the view model's disposables before calling load again stops the earlier load's
        // subscriptions from also delivering results.
        mViewRefresh.setOnRefreshListener {
            mViewModel.disposables.clear()
            mViewModel.load()
        }
        mViewList.adapter = mAdapter
        // The first three items share one row; the rest take the full width
        mManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (position < 3) 1 else 3
        }
        mViewList.layoutManager = mManager

        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // getItemId was overridden to return bookId as a Long, so converting back to Int
                // gives the id that the details screen expects.
                val bookId = mAdapter.getItemId(position).toInt()
                BookDetailActivity.start(requireContext(), bookId)
            }
        })
        // Only the three podium cells get horizontal insets: 28dp on the outer edges and 8dp
        // between cells. Position 0 gets left 28 and right 8, position 1 gets 8 and 8, and
        // position 2 gets 8 and 28. Full-width rows keep the default offsets.
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = DimensionUtil.dipToPx(28)
                    outRect.right = DimensionUtil.dipToPx(8)
                }
                if (position == 2) {
                    outRect.right = DimensionUtil.dipToPx(28)
                    outRect.left = DimensionUtil.dipToPx(8)
                }

                if (position == 1) {
                    outRect.left = DimensionUtil.dipToPx(8)
                    outRect.right = DimensionUtil.dipToPx(8)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        mViewModel.disposables.clear()
    }

    /**
     * Only LOADING returns at once; ERROR does so only when it has no message. An ERROR with a
     * message and every SUCCESS reach the last line, which stops the refresh spinner. A SUCCESS
     * with null data changes nothing except the spinner.
     */
    private fun setupList(viewState: Resource<List<Book>>) {
        when (viewState.state) {
            LoadState.LOADING -> {
                mViewStatus.setStatus(StatusLayout.STATUS_LOADING)
                return
            }
            // An error with a message shows the error status and a short toast. An error without a
            // message leaves both the status and the spinner as they are.
            LoadState.ERROR -> {
                val errorMessage = viewState.message
                if (errorMessage != null) {
                    mViewStatus.setStatus(StatusLayout.STATUS_ERROR)
                    Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                } else {
                    return
                }
            }
            LoadState.SUCCESS -> {
                val data = viewState.data
                if (data != null) {
                    when {
                        // With an empty result the current list is kept if the adapter already
                        // holds items and the content status is shown. The empty status is shown
                        // only when nothing was ever loaded.
                        data.isEmpty() -> when {
                            mAdapter.itemCount == 0 -> mViewStatus.setStatus(StatusLayout.STATUS_EMPTY)
                            else -> mViewStatus.setStatus(StatusLayout.STATUS_CONTENT)
                        }
                        else -> {
                            mViewStatus.setStatus(StatusLayout.STATUS_CONTENT)
                            // Only results with more than three books are bound. For three or
                            // fewer books, the empty status is shown and the adapter keeps its
                            // previous items.
                            if (data.size > 3) {
                                // The second-ranked book is shown left of the first, the third right of it
                                val newEntities = ArrayList<MultiItemEntity>()
                                newEntities.add(RankingAdapter.ItemHeader2(data[1]))
                                newEntities.add(RankingAdapter.ItemHeader(data[0]))
                                newEntities.add(RankingAdapter.ItemHeader2(data[2]))

                                // Example: for [A, B, C, D, E], the entities become [B, A, C, D,
                                // E]. B and C are ItemHeader2, A is ItemHeader, and D and E are
                                // ItemOther rows numbered 4 and 5.
                                newEntities.addAll(data.subList(3,data.size).map { RankingAdapter.ItemOther(it) })
                                // The old entities are removed from the adapter's backing list
                                // before addData appends the new ones, so each successful load
                                // replaces the list instead of adding to it.
                                mAdapter.data.clear()
                                mAdapter.addData(newEntities)
                            } else {
                                mViewStatus.setStatus(StatusLayout.STATUS_EMPTY)
                            }
                        }
                    }
                }
            }
            else -> return
        }
        mViewRefresh.isRefreshing = false
    }

    companion object
}
