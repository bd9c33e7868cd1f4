/*
 * Shows a pull-to-refresh, load-more list of comments for one book and content type, both read
 * from the fragment arguments. A lazily built loader is asked for the first page when the view is
 * created. It pushes Resource states through commentsResult, which are observed on the main thread
 * and applied by setupCommentList. Paging asks for comments after the last shown comment's id,
 * while refreshing restarts from 0 and replaces the list. Liking updates the item locally before
 * calling the loader.
 */
package com.norleren.comic.app.component.comment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.comment.CommentModule
import com.norleren.comic.rx.LoadState
import com.norleren.comic.presentation.data.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import elritix.io.component.util.DimensionUtil
import elritix.io.component.util.NetworkUtil

/**
 * Lists the comments of one type for a book.
 */
class CommentFragment2 : Fragment() {

    /**
     * Built on first access only, so contentType and bookId must already be set from the arguments
     * (onAttach runs before onViewCreated); later changes to those fields never reach the loader.
     */
    private val presenter by lazy {
        val comments = AppProviders.getCommentRepository()
        val account = AppProviders.getAccountProvider()
        CommentModule.createCommentListLoader(comments, account, contentType, bookId)
    }

    private val adapter = CommentListAdapter()

    private val refreshLayout: ScrollChildSwipeRefreshLayout by bindView(R.id.comment_list_refresh)

    private val listView: RecyclerView by bindView(R.id.comment_list_view)

    private val statusLayout: StatusLayout by bindView(R.id.comment_list_status)

    /**
     * Defaults used when there is no arguments bundle: type 0 and book -1.
     */
    private var contentType = 0
    private var bookId = -1

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Keys match the ones written by newInstance.
        arguments?.let {
            contentType = it.getInt("type", 0)
            bookId = it.getInt("bookId", -1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_list_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 0 requests the first page; later pages pass the id of the last comment instead.
        presenter.loadComments(0)
        // Kept in disposables and cleared in onDestroyView, so results stop reaching the views
        // once they are gone.
        disposables.add(presenter.commentsResult.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(::setupCommentList))

        // The adapter outlives the view, so a recreated view starts empty and the itemCount == 0
        // check in setupCommentList still works.
        adapter.data.clear()

        // Setup refresh listener which triggers new data loading
        refreshLayout.scrollUpChild = listView
        // Clears the loader's pending subscriptions before restarting from the first page; the
        // result replaces the list because isRefreshing is still true when it arrives.
        refreshLayout.setOnRefreshListener {
            presenter.disposables.clear()
            presenter.loadComments(0)
        }

        // Set up  RecyclerView with its adapter and item decoration
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(activity)
        listView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 16dp left and right inset on every row, converted to pixels; top and bottom keep
                // the base offsets.
                val offsetPx = DimensionUtil.dipToPx(16)
                outRect.left = offsetPx
                outRect.right = offsetPx
            }
        })

        // Set up click listener for comment list
        listView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view?.id) {
                    R.id.comment_item_like -> {
                        // The network check runs before the login check, so offline taps only show
                        // a toast.
                        if (NetworkUtil.isConnected(activity)) {
                            runIfLoggedIn {
                                val item = adapter?.data?.get(position)
                                // Skips entries that are not Comments and comments already liked,
                                // so repeated taps never count twice.
                                if (item !is Comment || item.liked) {
                                    return@runIfLoggedIn
                                }

                                // The flag and count change in place and the row is redrawn before
                                // the server call; the position is shifted by the header count
                                // because notifyItemChanged works in RecyclerView positions.
                                item.liked = true
                                item.likes++
                                adapter?.notifyItemChanged(position + adapter.headerLayoutCount)

                                presenter.supportComment(item.commentId)
                            }
                        } else {
                            ToastUtils.showToast(activity, "未连接到网络")
                        }
                    }
                }
            }
        })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Passes the id of the last loaded comment as the cursor for the next page.
                presenter.loadComments((adapter.data.last() as Comment).commentId)
            }
        }, listView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the loader's work and this fragment's subscription together.
        presenter.disposables.clear()
        disposables.clear()
    }

    private fun runIfLoggedIn(block: () -> Unit) {
        // When not logged in, opens the login screen instead of running the block.
        if (presenter.accountRepository.isLoggedIn()) block() else LoginActivity.start(activity)
    }

    private fun setupCommentList(state: Resource<List<Comment>>) {
        when (state.state) {
            LoadState.SUCCESS -> {
                val newComments = state.data
                // Null data is treated as having no more pages.
                if (newComments != null) {
                    adapter.loadMoreComplete()
                    if (newComments.isNotEmpty()) {
                        statusLayout.setStatus(StatusLayout.STATUS_CONTENT)
                        // A refresh replaces the list and a load-more appends to it; for example,
                        // a 20-item result after refresh gives 20 rows, and after a load-more it
                        // takes 20 rows to 40.
                        if (refreshLayout.isRefreshing) {
                            adapter.setNewData(newComments)
                        } else {
                            adapter.addData(newComments)
                        }
                    } else {
                        // An empty page shows the empty status only when nothing is listed yet;
                        // otherwise it marks the end of the list.
                        if (adapter.itemCount == 0) {
                            statusLayout.setStatus(StatusLayout.STATUS_EMPTY)
                        } else {
                            adapter.loadMoreEnd()
                        }
                    }
                } else {
                    adapter.loadMoreEnd()
                }
                refreshLayout.setRefreshing(false)
            }
            LoadState.ERROR -> {
                val message = state.message
                ToastUtils.showToast(activity, message)
                // Marks the load-more footer as failed and stops the refresh spinner.
                adapter.loadMoreFail()
                refreshLayout.setRefreshing(false)
            }
            LoadState.LOADING -> {
                // Any LOADING emission, including from a refresh or load-more, switches to the
                // loading status.
                statusLayout.setStatus(StatusLayout.STATUS_LOADING)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Stores the type and book id as arguments so they survive re-creation; onAttach reads
         * them back.
         */
        fun newInstance(type: Int, bookId: Int): CommentFragment2 {
            return CommentFragment2().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("bookId", bookId)
                }
            }
        }
    }
}
