/*
 * Shows one comic's detail screen, with its cover, title, label, intro, chapter catalog, a short
 * comments block and recommended books, and handles reading, shelving, downloading and sharing it.
 * The book id comes from the launching intent or, failing that, from digits in the link's last
 * path segment, and it must be set before the lazy presenter and comment loader are first touched.
 * onCreate wires the views and subscribes to the presenter's streams, and onAttachedToWindow then
 * starts the loads. Each stream result is turned into adapter items and placed into one shared
 * list: the catalog at the front, comments after it, and recommendations at the end.
 */
package com.norleren.comic.app.component.bookdetail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.component.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.component.comment.CommentActivity
import com.norleren.comic.app.component.download.DownloadChoiceDialog
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.di.provider.RepositoryProvider
import com.norleren.comic.app.util.LoginDialogs
import com.norleren.comic.app.util.ToastUtil
import com.norleren.comic.app.view.ShareDialog
import com.norleren.comic.app.widget.IconTextView
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookAndExt
import com.norleren.comic.presentation.bookdetail.BookDetailPresenterFactory
import com.norleren.comic.comment.CommentModule
import com.norleren.comic.domain.model.Comment
import com.norleren.comic.rx.LoadState
import com.umeng.analytics.MobclickAgent
import elritix.io.component.graphic.GlideApp
import elritix.io.component.util.DimensionUtil
import elritix.io.component.util.NetworkUtil
import elritix.io.component.util.WindowUtil
import elritix.io.component.widget.ExpandableTextView
import java.util.regex.Pattern
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxbinding2.view.RxView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BookDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_BOOK_ID = "book_id"
        /** How many comments the detail screen shows before the link to all of them. */
        private const val COMMENTS_SHOWN = 3

        /**
         * Builds an explicit intent carrying the id under EXTRA_BOOK_ID, which onCreate reads back
         * with -1 as the absent value.
         */
        @JvmStatic
        fun start(context: Context, bookId: Int) {
            val starter = Intent(context, BookDetailActivity::class.java)
            starter.putExtra(EXTRA_BOOK_ID, bookId)
            context.startActivity(starter)
        }

        /** The other name some screens open the detail through (Java: `BookDetailActivity.launcher`). */
        @JvmField
        val launcher = Launcher
    }

    /** Opens the detail screen, as [start] does; the name some screens use. */
    object Launcher {
        @JvmStatic
        fun start(context: Context, bookId: Int) = BookDetailActivity.start(context, bookId)
    }

    /**
     * The views are looked up lazily on first use, so none may be touched before setContentView in
     * onCreate.
     */
    private val mViewToolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val mCollapsingToolbar by lazy { findViewById<Toolbar>(R.id.collapsing_toolbar) }
    private val mViewList by lazy { findViewById<RecyclerView>(R.id.detail_item_catalog_list) }
    private val mViewDesc by lazy { findViewById<ExpandableTextView>(R.id.book_detail_desc) }
    private val mViewShare by lazy { findViewById<ImageView>(R.id.book_detail_share) }
    private val mViewDescTip by lazy { findViewById<ImageView>(R.id.book_detail_desc_tip) }
    private val mViewCategory by lazy { findViewById<TextView>(R.id.book_detail_label) }
    private val mViewIndex by lazy { findViewById<View>(R.id.book_detail_catalog) }
    private val mViewCover by lazy { findViewById<ImageView>(R.id.book_detail_cover) }
    private val mViewAdd by lazy { findViewById<TextView>(R.id.book_detail_add) }
    private val mViewDownLoad by lazy { findViewById<TextView>(R.id.book_detail_download) }
    private val mViewContainer by lazy { findViewById<NestedScrollView>(R.id.book_detail_container) }
    private val mViewTitle by lazy { findViewById<TextView>(R.id.book_detail_name) }
    private val mViewRead by lazy { findViewById<IconTextView>(R.id.book_detail_read) }
    private val mAppBarLayout by lazy { findViewById<AppBarLayout>(R.id.appbar_layout) }

    private val mAdapter by lazy { BookDetailAdapter() }
    /**
     * Four columns; the spacing decoration below divides its margins by this same span count.
     */
    private val mLayoutManager by lazy { GridLayoutManager(this, 4) }
    /**
     * Reads bookId when first accessed, so any access before onCreate assigns bookId would build
     * the presenter for id -1. The first access is the subscription block in onCreate, after the
     * id is resolved.
     */
    private val mViewModel by lazy {
        BookDetailPresenterFactory.createPresenter(bookId,
                RepositoryProvider.bookShelfCaseOwner(), RepositoryProvider.bookUseCaseOwner(),
                RepositoryProvider.userCaseOwner())
    }

    /** The first page of the book's comments, for the comments block. */
    private val mComments by lazy {
        // Also captures bookId at first access, under the same ordering rule as the presenter.
        CommentModule.createCommentListLoader(RepositoryProvider.commentCaseOwner(),
                RepositoryProvider.userCaseOwner(), 0, bookId)
    }

    private val disposables = CompositeDisposable()
    private var bookId = -1
    private var book: Book? = null

    /**
     * Starts both loads once the window is attached, which happens after onCreate has made the
     * subscriptions that will receive the results.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mViewModel.loadAll()
        mComments.loadComments(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtil.setupWindow(window)
        setContentView(R.layout.activity_book_detail)
        bookId = intent.getIntExtra(EXTRA_BOOK_ID, -1)
        if (bookId == -1) {
            // Opened from a link: the book id is read from the last path segment
            val uri = intent.data
            // Takes the first run of one to six digits: a last segment "book12345" gives 12345. If
            // no digits are found, bookId keeps -1.
            val pattern = Pattern.compile("[0-9]{1,6}")
            val matcher = pattern.matcher(uri.lastPathSegment)
            if (matcher.find()) {
                bookId = Integer.parseInt(matcher.group())
            }
        }
        mViewToolbar.title = ""
        mViewToolbar.setNavigationOnClickListener { android.support.v4.app.ActivityCompat.finishAfterTransition(this) }
        setSupportActionBar(mViewToolbar)
        // Stays disabled until setupBook has a book, because the download dialog reads the latest
        // book info.
        mViewDownLoad.isEnabled = false
        // The list lives inside a NestedScrollView, so the outer container does the scrolling.
        mViewList.isNestedScrollingEnabled = false
        mViewList.layoutManager = mLayoutManager
        mViewList.adapter = mAdapter
        // Fades the label as the app bar collapses, 1.5 times faster than the collapse: with a
        // scroll range of 300 and an offset of -100, alpha is 1 - 100/300 * 1.5 = 0.5, and it
        // reaches 0 at offset -200. The title is shown only when the bar is fully expanded, at
        // offset 0.
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            mViewCategory.alpha = 1f - Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 1.5f
            if (Math.abs(verticalOffset) > 0) {
                mViewTitle.visibility = View.GONE
            } else if (Math.abs(verticalOffset) == 0) {
                mViewTitle.visibility = View.VISIBLE
            }
        })

        // One listener serves child clicks for all item kinds; the view id picks the action.
        mViewList.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view?.id) {
                    R.id.comment_item_like -> {
                        // The network check runs before the login check, so an offline tap never
                        // opens the login screen.
                        if (!NetworkUtil.isConnected(applicationContext)) {
                            showMessage("未连接到网络")
                            return
                        }
                        requireLogin {
                            val item = adapter?.data?.get(position)
                            if (item is BookDetailAdapter.CommentItem) {
                                val info = item.info
                                // Updates the item locally first and sends the vote only on the
                                // first like; tapping an already liked comment does nothing.
                                if (!info.liked) {
                                    info.liked = true
                                    ++info.likes
                                    // Adapter data positions exclude header views while the
                                    // RecyclerView's positions include them, so the header count
                                    // is added to refresh the right row.
                                    adapter!!.notifyItemChanged(position + adapter.headerLayoutCount)
                                    // Sends the like (comment_vote).
                                    RepositoryProvider.commentCaseOwner().voteComment(info.commentId)
                                }
                            }
                        }
                    }
                    R.id.comment_item_edit -> requireLogin { CommentEditDialog.start(this@BookDetailActivity, bookId) }
                    R.id.comment_item_show_all -> {
                        // Ignored until setupBook has stored the book.
                        if (book != null) {
                            CommentActivity.start(this@BookDetailActivity, book!!)
                        }
                    }
                }
            }
        })

        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Both recommendation item kinds open another detail screen for the tapped book,
                // stacked on this one.
                val item = adapter?.data?.get(position)
                if (item is BookDetailAdapter.BookItem) {
                    BookDetailActivity.start(this@BookDetailActivity, item.book.bookId)
                    return
                }
                if (item is BookDetailAdapter.BookGridItem) {
                    BookDetailActivity.start(this@BookDetailActivity, item.book.bookId)
                    return
                }
                if (item is BookDetailAdapter.CatalogItem) {
                    // A chapter with vip == 1 sends a signed-out user to login instead of the
                    // reader; every other chapter opens directly once the book is known.
                    if (item.chapter.vip == 1 && !mViewModel.userCase.isCheckedIn()) {
                        LoginActivity.start(this@BookDetailActivity)
                        return
                    }
                    if (book != null) {
                        ReaderActivity.start(this@BookDetailActivity, book!!.bookId, item.chapter.chapterId)
                    }
                }
            }
        })

        // Even horizontal spacing between the cells of the grid rows
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column is the adapter position modulo the span count. For example, if 15dp
                // is 60px and there are four columns, columns 0 to 3 get left/right offsets of
                // 60/15, 45/30, 30/45 and 15/60.
                val itemPosition = parent.getChildAdapterPosition(view)
                if (parent.layoutManager!!.getItemViewType(view) == 0) {
                    val column = itemPosition % mLayoutManager.spanCount
                    // With s = 15dp and n = mLayoutManager.spanCount, column c gets left = s - c*s/n and
                    // right = (c+1)*s/n. A cell's right plus the next cell's left is always s, and
                    // both outer edges get s, so every gap is equal. Only view type 0 gets these
                    // offsets.
                    outRect.left = DimensionUtil.dpToPx(15) - column * DimensionUtil.dpToPx(15) / mLayoutManager.spanCount
                    outRect.right = (column + 1) * DimensionUtil.dpToPx(15) / mLayoutManager.spanCount
                    outRect.bottom = DimensionUtil.dpToPx(15)
                }
            }
        })

        // Every stream is observed on the main thread because each handler touches views or the
        // adapter. All subscriptions go into one set, which onDestroy clears.
        disposables.add(mViewModel.toastMessage.asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.showMessage(it) })
        disposables.add(mViewModel.bookInfo.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { this.setupBook(it) })
        // Items are mapped off the main thread before delivery, and showRecommend appends them
        // after a heading.
        disposables.add(mViewModel.recommendations.asObservable().map { books -> books.map { BookDetailAdapter.BookGridItem(it) } }.observeOn(AndroidSchedulers.mainThread()).subscribe { this.showRecommend(it) })
        // Catalog items are inserted at the front of the list whenever they arrive, ahead of
        // comments or recommendations already added.
        disposables.add(mViewModel.chapters.asObservable().map { chapters -> chapters.map { BookDetailAdapter.CatalogItem(it) } }.observeOn(AndroidSchedulers.mainThread()).subscribe { this.setupList(it) })
        // A failed comment request leaves the block empty, with its write button.
        disposables.add(mComments.commentsResult.asObservable().filter { it.state != LoadState.LOADING }
                .map { it.data ?: emptyList() }.observeOn(AndroidSchedulers.mainThread()).subscribe { this.showComments(it) })
        disposables.add(RxView.clicks(mViewRead).subscribe { this.onReadClicked() })
        // doOnNext runs before subscribe, so the button shows the book as shelved before the
        // presenter is asked to add it.
        disposables.add(RxView.clicks(mViewAdd).doOnNext { this.markAddedToShelf() }.subscribe { this.onAddClicked() })
        disposables.add(RxView.clicks(mViewDesc).subscribe { mViewDesc.toggle() })
        disposables.add(RxView.clicks(mViewIndex).subscribe { this.onIndexClicked() })
        disposables.add(RxView.clicks(mViewDownLoad).subscribe { this.onDownloadClicked() })
        disposables.add(RxView.clicks(mViewShare).subscribe { share() })
    }

    /**
     * Clears this screen's subscriptions and the ones the presenter and the comment loader hold,
     * so no result reaches the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        mViewModel.disposables.clear()
        mComments.disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home finishes through the shared-element transition, and the event still falls
            // through to the superclass.
            android.R.id.home -> supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The analytics pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Runs for each book-info emission, so the shelf, read and download states are refreshed from
     * the latest value each time.
     */
    private fun setupBook(bookAndExt: BookAndExt) {
        book = bookAndExt.book
        val currentBook = book
        if (currentBook != null) {
            GlideApp.with(this).load(currentBook.cover).placeholder(R.drawable.default_cover_horizontal)
                    .error(R.drawable.default_cover_horizontal).transition(DrawableTransitionOptions().crossFade()).centerCrop()
                    .into(mViewCover)
            // A book on the shelf and not removed from it shows the shelf button as done. Every
            // other state leaves it clickable.
            if (bookAndExt.favorite && !bookAndExt.isDeleted) {
                markAddedToShelf()
            } else {
                mViewAdd.isEnabled = true
            }
            mViewTitle.text = currentBook.name
            supportActionBar?.title = currentBook.name
            // INVISIBLE keeps the label's space in the header layout, whereas GONE would let the
            // neighbouring views shift.
            if (currentBook.label.isEmpty()) {
                mViewCategory.visibility = View.INVISIBLE
            } else {
                mViewCategory.text = currentBook.label
                mViewCategory.visibility = View.VISIBLE
            }
            mViewDownLoad.isEnabled = true
            // The read button text has two states: one when lastReadChapter is 0 and another for
            // any other value.
            mViewRead.text = if (bookAndExt.lastReadChapter == 0) "免费试读" else "继续阅读"
            mViewDesc.setText(if (currentBook.intro.isEmpty()) "暂无简介" else currentBook.intro)
            mViewDesc.setTipView(mViewDescTip)
        }
    }

    private fun showMessage(s: String) {
        ToastUtil.show(applicationContext, s)
    }

    /**
     * An empty recommendation list adds nothing, not even the heading.
     */
    private fun showRecommend(list: List<MultiItemEntity>) {
        if (list.isNotEmpty()) {
            val newList = mutableListOf<MultiItemEntity>()
            newList.add(BookDetailAdapter.TitleItem("其他人都在看"))
            newList.addAll(list)
            mAdapter.addData(newList)
        }
    }

    private fun setupList(list: List<MultiItemEntity>) {
        // Inserts at index 0, so the catalog stays first even if comments or recommendations were
        // added earlier.
        mAdapter.addData(0, list)
    }

    /**
     * The comments block: the first few comments under the heading, the last with the link to all
     * comments, or one empty item with only the write button. It sits after the catalog and before
     * the recommendations, whichever arrives first.
     */
    private fun showComments(comments: List<Comment>) {
        // Keeps at most COMMENTS_SHOWN comments. With none, it makes a single item flagged empty,
        // so items is never empty and first() and last() are safe.
        val items = comments.take(COMMENTS_SHOWN).map { BookDetailAdapter.CommentItem().apply { info = it } }
                .ifEmpty { listOf(BookDetailAdapter.CommentItem().apply { empty = true }) }
        items.first().titleVisible = true
        // The show-all link goes on the last real comment; an empty placeholder never gets it.
        items.last().showAll = !items.last().empty
        // Inserts right after the catalog: with 20 catalog items in the list, the comments start
        // at index 20, before any recommendations. This works because the catalog is kept at the
        // front.
        mAdapter.addData(mAdapter.data.count { it is BookDetailAdapter.CatalogItem }, items)
    }

    /**
     * Runs the action only for a checked-in user; otherwise it opens the login screen and drops
     * the action.
     */
    private fun requireLogin(block: () -> Unit) {
        if (mViewModel.userCase.isCheckedIn()) {
            block()
        } else {
            LoginActivity.start(this)
        }
    }

    /**
     * Does nothing until a book is loaded, so an early tap on the add button changes no text
     * before setupBook runs.
     */
    private fun markAddedToShelf() {
        if (book != null) {
            mViewAdd.text = "已在书架"
            mViewAdd.isEnabled = false
        }
    }

    private fun onReadClicked() {
        if (book != null) {
            // Opens the reader at chapter id 0 for this book.
            ReaderActivity.start(this, book!!.bookId, 0)
        }
    }

    private fun onAddClicked() {
        mViewModel.addToBookShelf()
    }

    private fun onIndexClicked() {
        if (book != null) {
            BookIndexActivity.start(this, book!!.bookId)
        }
    }

    private fun onDownloadClicked() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, "网络无连接，无法下载")
            return
        }
        if (mViewModel.userCase.isCheckedIn()) {
            // Uses the latest book info value to open the download choices at the last read
            // chapter. The button is enabled only after setupBook receives that info.
            val e = mViewModel.bookInfo.value ?: throw NullPointerException()
            val fragment = DownloadChoiceDialog.newInstance(bookId, e.lastReadChapter)
            fragment.showIn(supportFragmentManager)
        } else {
            // A signed-out user gets the login dialog here rather than the login screen used
            // elsewhere.
            LoginDialogs.showLoginDialog(this)
        }
    }

    private fun share() {
        // Inside apply, intro, cover and bookId resolve to the loaded Book's members, so the share
        // link is built from the book's own id. Nothing is shown until a book is loaded.
        book?.apply {
            val shareDialog = ShareDialog(this@BookDetailActivity)
            shareDialog.setShareContent(
                    "分享给你一本漫画",
                    intro,
                    getString(R.string.share_book_url_pattern, bookId),
                    cover)
            shareDialog.show()
        }
    }
}
