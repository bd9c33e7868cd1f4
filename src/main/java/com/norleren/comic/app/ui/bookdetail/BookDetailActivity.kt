/*
 * Shows the detail screen for one book, whose id comes from a "book_id" extra or from the last
 * path segment of the launching URI. A presenter built with that id publishes streams for the
 * book, its limited-free state, comments, the author's other books, recommendations and messages.
 * Each stream is switched to the main thread and rendered into header views or a three-column
 * grid. Clicks on header buttons and list items go back to the presenter or open other screens,
 * and several of these first require login. The loaded book is kept in a nullable field that the
 * share, index and comment actions read, and every subscription lives in one CompositeDisposable
 * that is released in onDestroy.
 */
package com.norleren.comic.app.ui.bookdetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.app.R
import com.norleren.comic.app.data.AppInjector
import com.norleren.comic.app.data.pojo.Book
import com.norleren.comic.app.data.pojo.Comment
import com.norleren.comic.app.data.pojo.LimitedFree
import com.norleren.comic.app.ui.authorization.LoginActivity
import com.norleren.comic.app.ui.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.ui.bookstore.widget.LimitChronometer
import com.norleren.comic.app.ui.bookstore.widget.TagSpan
import com.norleren.comic.app.ui.comment.CommentActivity
import com.norleren.comic.app.util.FormatUtil
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.ShareDialog
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotterknife.bindView
import elritix.io.component.glide.GlideApp
import elritix.io.component.util.DimenUtils
import elritix.io.component.widget.ExpandableTextView
import elritix.io.component.widget.FlowLayout
import java.util.regex.Pattern

class BookDetailActivity : AppCompatActivity() {
  /**
   * Stays null until the first book arrives in setupBook, so share, index and "show all comments"
   * do nothing before then.
   */
  private var book: Book? = null
  private val mViewShare: View by lazy { findViewById<View>(R.id.book_detail_share) }
  private val mViewAdd: TextView by lazy { findViewById<TextView>(R.id.book_detail_add) }
  private val mViewCategory: TextView by lazy { findViewById<TextView>(R.id.book_detail_category) }
  private val mViewCover: ImageView by lazy { findViewById<ImageView>(R.id.book_detail_cover) }
  private val mViewDesc: ExpandableTextView by lazy { findViewById<ExpandableTextView>(R.id.book_detail_desc) }
  private val mViewDescArrow: ImageView by lazy { findViewById<ImageView>(R.id.book_detail_desc_arrow) }
  private val mViewDescTip: TextView by lazy { findViewById<TextView>(R.id.book_detail_desc_tip) }
  private val mViewIndex: View by lazy { findViewById<View>(R.id.book_detail_index) }
  private val mViewLatestChapter: TextView by lazy { findViewById<TextView>(R.id.book_detail_latest_chapter) }
  private val mViewLimitedChronometer: LimitChronometer by lazy {
    findViewById<LimitChronometer>(R.id.book_detail_limited_chronometer)
  }
  private val mViewLimitedFree: View by lazy { findViewById<View>(R.id.book_detail_limited_free) }
  private val mViewList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.book_detail_list) }
  private val mViewPraise: View by lazy { findViewById<View>(R.id.book_detail_praise) }
  private val mViewReward: View by lazy { findViewById<View>(R.id.book_detail_reward) }
  private val mViewTitle: TextView by lazy { findViewById<TextView>(R.id.book_detail_title) }
  private val mViewWords: TextView by lazy { findViewById<TextView>(R.id.book_detail_words) }
  private val mViewRead: TextView by lazy { findViewById<TextView>(R.id.book_detail_read) }
  private val mViewRating: RatingBar by lazy { findViewById<RatingBar>(R.id.book_detail_rating) }
  private val mViewRatingNumber: TextView by lazy { findViewById<TextView>(R.id.book_detail_rating_number) }
  private val mViewToolbar: Toolbar by lazy { findViewById<Toolbar>(com.norleren.comic.R.id.toolbar) }
  private val mViewContainer: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.book_detail_container) }
  private val mViewTags: FlowLayout by bindView(R.id.book_detail_tags)

  /**
   * -1 means no id was found in either the intent extra or the URI.
   */
  private var bookId = -1
  private val mAdapter by lazy { BookDetailAdapter() }
  /**
   * The lazy presenter captures bookId the first time it is read. That first read is in
   * ensureSubscribe, after readBookId, so touching mPresenter any earlier in onCreate would build
   * it with -1.
   */
  private val mPresenter by lazy { BookDetailPresenter(AppInjector.provideRepository(applicationContext), bookId) }
  private val mDisposable by lazy { CompositeDisposable() }

  /**
   * The presenter is attached when the window attaches, which comes after onCreate has already
   * subscribed to its streams.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    mPresenter.attach()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.book_detail_frag)

    readBookId()
    setupToolbar()
    setupList()
    ensureSubscribe()
  }

  /**
   * 可以是从书城跳转过来，也可以是从内部链接跳转过来
   */
  private fun readBookId() {
    // The extra wins. Only when it is absent does the URI path decide the id.
    bookId = intent.getIntExtra("book_id", -1)
    if (bookId == -1) {
      val uri = intent.data

      // Takes the first run of one to six digits. For "book_12345.html" that is 12345, and for
      // "1234567" it is 123456. With no digits the id stays -1.
      val m = Pattern.compile("[0-9]{1,6}").matcher(uri.lastPathSegment)
      if (m.find()) {
        bookId = m.group().toInt()
      }
    }
  }

  private fun ensureSubscribe() {
    with(mPresenter) {
      mDisposable.add(observeMessages().observeOn(AndroidSchedulers.mainThread()).subscribe { showMessage(it) })
      mDisposable.add(observeBook().observeOn(AndroidSchedulers.mainThread()).subscribe { setupBook(it) })
      // Each map runs before observeOn, so wrapping the lists into adapter items happens on the
      // emitting thread and only the adapter update runs on the main thread.
      mDisposable.add(observeAuthorOtherBooks().map(OtherBookItemMapper).observeOn(AndroidSchedulers.mainThread())
        .subscribe { showAuthorOtherBook(it) })

      mDisposable.add(observeComments().map(CommentItemMapper)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { showComments(it) })

      mDisposable.add(observeRecommends().map(RecommendItemMapper).observeOn(AndroidSchedulers.mainThread())
        .subscribe { showRecommend(it) })

      mDisposable.add(observeLimitedFree().observeOn(AndroidSchedulers.mainThread()).subscribe { showLimitedFree(it) })

      mDisposable.add(RxView.clicks(mViewRead).subscribe(ReaderJumpConsumer))
      // The button is relabelled and disabled before the presenter's add request is made, so the
      // label changes at the tap itself.
      mDisposable.add(RxView.clicks(mViewAdd)
        .doOnNext { onShelfAdded() }
        .subscribe { mPresenter.addToShelf() })
      mDisposable.add(RxView.clicks(mViewShare).subscribe { shareBook() })
      mDisposable.add(RxView.clicks(mViewPraise).subscribe(PraiseConsumer(this@BookDetailActivity)))
      mDisposable.add(RxView.clicks(mViewReward).subscribe(RewardConsumer(this@BookDetailActivity)))

      mDisposable.add(RxView.clicks(mViewDesc).subscribe { mViewDesc.toggle() })
      mDisposable.add(RxView.clicks(mViewIndex).subscribe { book?.let { BookIndexActivity.start(this@BookDetailActivity, it) } })
    }
  }

  /**
   * Handles taps on child views inside comment rows: like, write a comment, and show all comments.
   */
  private class CommentClickListener(private val activity: BookDetailActivity) : OnItemChildClickListener() {
    override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
      when (view?.id) {
        R.id.comment_item_like -> {
          // When this check on the application context fails, only the "未连接到网络" toast is shown and
          // no login or like happens.
          if (!com.c.a.a.a.d.a(activity.applicationContext)) activity.showMessage("未连接到网络")
          else activity.ensureLogin {
            val item = adapter?.data?.get(position)
            if (item is BookDetailAdapter.CommentItem) run {
              val comment = item.comment
              // A comment can be liked once per screen. The flag and count change locally first,
              // the row is refreshed, and only then is the like sent to the presenter.
              if (!comment.liked) {
                comment.liked = true
                comment.voteCount++
                adapter?.c(position + adapter.l())
                activity.mPresenter.likeComment(comment.id)
              }
            }
          }
        }
        R.id.comment_item_edit -> {
          activity.ensureLogin { ReaderLauncher.from(activity).launch(activity.bookId, 0) }
        }
        R.id.comment_item_show_all -> {
          activity.book?.let { CommentActivity.start(activity, it) }
        }
        else -> {

        }
      }
    }
  }

  private class RewardConsumer(private val activity: BookDetailActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
      activity.ensureLogin {
        if (null != activity.book) {
          TODO("显示打赏")
        }
      }
    }
  }

  private class PraiseConsumer(private val activity: BookDetailActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
      activity.ensureLogin { activity.mPresenter.praise() }
    }

  }


  /**
   * If the user is not logged in, the action is dropped and the login screen opens, so the user
   * has to tap again after logging in.
   */
  private fun ensureLogin(action: () -> Unit) {
    if (mPresenter.isLoggedIn()) action() else LoginActivity.start(this)
  }

  private object ReaderJumpConsumer : Consumer<Any> {
    override fun accept(t: Any?) {
      TODO("跳转到阅读器")
    }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      android.R.id.home -> a_()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Disposing the composite ends both the presenter streams and the view click streams before the
   * presenter is detached.
   */
  override fun onDestroy() {
    super.onDestroy()
    mDisposable.dispose()
    mPresenter.detach()
  }

  private fun setupToolbar() {
    setSupportActionBar(mViewToolbar)
    supportActionBar?.run {
      a(true)
      b(true)
      c(true)
      a("书籍详情")
    }
  }

  companion object {
    /**
     * The "book_id" extra set here is what readBookId reads first. Passing -1 makes the screen
     * fall back to the intent's URI.
     */
    fun launch(context: Context, bookId: Int) {
      context.startActivity(Intent(context, BookDetailActivity::class.java).apply {
        putExtra("book_id", bookId)
      })
    }
  }

  /**
   * A single two-slot buffer that every scroll callback reuses for getLocationInWindow; index 1
   * holds the y coordinate.
   */
  private val windowLocation = IntArray(2)

  private fun setupList() {
    val layoutManager = GridLayoutManager(this, 3)
    mViewList.layoutManager = layoutManager
    mViewList.adapter = mAdapter
    mViewList.isNestedScrollingEnabled = false
    // The add button stays disabled until setupBook decides whether the book is already on the
    // shelf.
    mViewAdd.isEnabled = false

    // Child-view clicks go to CommentClickListener. Whole-item clicks on author-other-book or
    // recommend items open a new detail screen for that item's book id, and other item types are
    // ignored.
    mViewList.addOnItemTouchListener(CommentClickListener(this))
    mViewList.addOnItemTouchListener(object : OnItemClickListener() {
      override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.data?.get(position)
        when (item) {
          is BookDetailAdapter.OtherBookItem -> {
            launch(this@BookDetailActivity, item.book.id)
          }
          is BookDetailAdapter.RecommendItem -> {
            launch(this@BookDetailActivity, item.book.id)
          }
          else -> {

          }
        }
      }
    })

    // Each scroll compares a view's bottom edge in window coordinates with the toolbar's bottom
    // edge.
    mViewContainer.setOnScrollChangeListener(
        NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
          mViewTitle.getLocationInWindow(windowLocation)
          // For example, a title at y 300 with height 40 gives 340. Against a toolbar with y 0 and
          // height 56, 340 is greater, so the title is still visible and the generic heading
          // stays. Once the title scrolls under the toolbar, the toolbar shows the book name.
          if (windowLocation[1] + mViewTitle.height > (mViewToolbar.y + mViewToolbar.height)) {
            mViewToolbar.title = "书籍详情"
          } else {
            mViewToolbar.title = book?.name
          }

          // The same test applied to the share view chooses between the two toolbar calls below.
          mViewShare.getLocationInWindow(windowLocation)
          if (windowLocation[1] + mViewShare.height > (mViewToolbar.y + mViewToolbar.height)) {
            mViewToolbar.e()
          } else {
            mViewToolbar.d()
          }
        }
    )
  }

  private fun setupBook(book: Book) {
    this.book = book
    mViewTitle.text = book.name
    mViewCategory.text = book.subcategory
    GlideApp.with(this).load(book.cover).transition(DrawableTransitionOptions().d()).into(
        mViewCover)

    // A book counts as shelved only when it is a favorite and not deleted. Otherwise this is the
    // point where the add button is enabled.
    if (book.favorite && !book.deleted) onShelfAdded() else mViewAdd.isEnabled = true
    mViewRead.text =
        if (book.lastReadChapterTitle != null && book.lastReadChapterTitle!!.isNotEmpty()) "继续阅读" else "开始阅读"

    mViewRatingNumber.text = String.format("%s人赞", FormatUtil.formatNumber(book.voteNumber))
    // Rating grows half a star for every 1000 votes. For example, 1000 votes gives 3 + 0.5 = 3.5.
    mViewRating.rating = 3 + book.voteNumber / 2000f
    mViewWords.text = String.format("%s字", FormatUtil.formatNumber(book.wordsCount))
    // Status 1 shows the latest chapter title. Any other status is shown as finished, with the
    // chapter count.
    if (book.status == 1) {
      mViewLatestChapter.text = String.format("更新至%s", book.lastChapterTitle)
    } else {
      mViewLatestChapter.text = String.format("完结共%s章", book.chapterCount)
    }
    mViewDesc.addToggleView(mViewDescArrow)
    mViewDesc.addToggleView(mViewDescTip)
    // A null or empty intro falls back to "暂无简介".
    mViewDesc.text = if (book.intro?.isNotEmpty() ?: false) book.intro else "暂无简介"
    val tags = book.tags
    if (!tags.isNullOrEmpty()) {
      renderTags(tags!!)
    }
  }

  private fun showLimitedFree(free: LimitedFree) {
    if (free.free) {
      mViewLimitedFree.visibility = View.VISIBLE
      mViewLimitedChronometer.elapseTime = free.time
      mViewLimitedChronometer.styled = false
      mViewLimitedChronometer.start()
    }
  }

  private fun renderTags(tags: String) {
    // Splits on ASCII commas, full-width commas and whitespace. For example, "热血, 冒险" yields "热血",
    // "" and "冒险", and the filter below drops the empty piece left by two separators in a row.
    val split = tags.split("[,，\\s]".toRegex())
    // Clearing first keeps a repeated setupBook from duplicating tags.
    mViewTags.removeAllViews()
    mViewTags.visibility = View.VISIBLE
    // Tag padding is 8dp horizontally and 4dp vertically, derived from this 4dp base.
    val margin = DimenUtils.dpToPx(4)
    for (item in split.filter { e -> e.isNotEmpty() }) {
      val span = TagSpan(Color.parseColor("#CECECE"), Color.parseColor("#999999"))
      span.setPadding(margin * 2, margin, margin * 2, margin)
      val string = SpannableString(item)
      string.setSpan(span, 0, item.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
      val view = TextView(this)
      view.text = string
      view.textSize = 12f

      mViewTags.addView(view)
    }
  }

  /**
   * This and the two mappers below are stateless and wrap each element one-to-one in the adapter
   * item type for its section.
   */
  private object CommentItemMapper : Function<List<Comment>, List<BookDetailAdapter.CommentItem>> {
    override fun apply(list: List<Comment>): List<BookDetailAdapter.CommentItem> {
      return list.map { BookDetailAdapter.CommentItem(it) }
    }
  }

  private object RecommendItemMapper : Function<List<Book>, List<BookDetailAdapter.RecommendItem>> {
    override fun apply(list: List<Book>): List<BookDetailAdapter.RecommendItem> {
      return list.map { BookDetailAdapter.RecommendItem(it) }
    }
  }

  private object OtherBookItemMapper : Function<List<Book>, List<BookDetailAdapter.OtherBookItem>> {
    override fun apply(list: List<Book>): List<BookDetailAdapter.OtherBookItem> {
      return list.map { BookDetailAdapter.OtherBookItem(it) }
    }

  }

  private fun showRecommend(list: List<BookDetailAdapter.RecommendItem>) {
    if (!list.isEmpty()) {
      // Recommendations are placed under a "其他人还在读" heading item, and no heading is added when the
      // list is empty.
      val titleFlow = mutableListOf<MultiItemEntity>(BookDetailAdapter.TitleItem("其他人还在读"))
      titleFlow.addAll(list)
      mAdapter.b(titleFlow)
    }
  }

  private fun showAuthorOtherBook(
      item: List<BookDetailAdapter.OtherBookItem>) {
    if (!item.isEmpty()) {
      // Only the first item is flagged, and an empty list adds nothing.
      item[0].isFirst = true
      mAdapter.b(item)
    }
  }

  /**
   * Marks the first and last comment; a single comment is both. An empty result is replaced by one
   * placeholder row flagged as empty, first and last, so the comment section still appears.
   */
  private fun showComments(item: List<BookDetailAdapter.CommentItem>) {
    if (!item.isEmpty()) {
      item[0].isFirst = true
      item[0].isEmpty = false

      val last = item.last()
      last.isLast = true

      mAdapter.a(0, item)
    } else {
      val empty = BookDetailAdapter.CommentItem(null)
      empty.isEmpty = true
      empty.isFirst = true
      empty.isLast = true
      mAdapter.b(0, empty)
    }
  }

  private fun showMessage(it: String) {
    ToastUtils.show(applicationContext, it)
  }

  private fun shareBook() {
    book?.let { book ->
      val shareDialog = ShareDialog(this@BookDetailActivity)
      val title = book.name
      val text = "这本书真是太好看了，分享给你"
      // The share link comes from the string resource pattern formatted with the book id.
      val url = String.format(getString(R.string.share_book_url_pattern), book.id)
      val img = book.cover
      shareDialog.setShareContent(title, text, url, img)
      shareDialog.show()
    }
  }

  /**
   * Used both when a loaded book is already shelved and when the add button is tapped.
   */
  private fun onShelfAdded() {
    mViewAdd.text = "已在书架"
    mViewAdd.isEnabled = false
  }

  override fun onPause() {
    super.onPause()
    // Page timing for "book_detail" is closed before the session pause and reopened after the
    // resume, so the two stay nested the same way in both callbacks.
    MobclickAgent.onPageEnd("book_detail")
    MobclickAgent.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onResume(this)
    MobclickAgent.onPageStart("book_detail")
  }

}
