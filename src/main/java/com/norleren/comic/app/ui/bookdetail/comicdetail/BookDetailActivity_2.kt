/*
 * Shows one comic's detail page. It reads the comic id from the launch intent or from the last
 * segment of a link URI, builds a presenter for that id, and subscribes to its streams: messages,
 * book info, chapters, the author's other books, comments and recommendations. Book data fills the
 * header views directly, while the list streams become adapter items through the private mapper
 * objects and all feed one shared RecyclerView adapter. The last book received is kept in a field
 * that clicks, sharing, the scroll title and comment actions read, so those do nothing until it
 * arrives.
 */
package com.norleren.comic.app.ui.bookdetail.comicdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.a.a.a.a.b_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norleren.comic.app.R
import com.norleren.comic.app.data.Injection
import com.norleren.comic.app.data.pojo.Book
import com.norleren.comic.app.data.pojo.Chapter
import com.norleren.comic.app.data.pojo.Comment
import com.norleren.comic.app.ui.authorization.LoginActivity
import com.norleren.comic.app.ui.bookdetail.CommentEditor
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailAdapter_2.BookItem
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailAdapter_2.ChapterItem
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailAdapter_2.CommentItem
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailAdapter_2.ReadingHeaderItem
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailAdapter_2.RecommendItem
import com.norleren.comic.app.ui.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.ui.comment.CommentActivity
import com.norleren.comic.app.util.FormatUtil
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.ShareDialog
import com.norleren.comic.reader.ReaderActivity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.regex.Pattern

import elritix.io.component.glide.GlideApp
import elritix.io.component.widget.ExpandableTextView

class BookDetailActivity_2 : AppCompatActivity() {

  /**
   * Resolved from com.norleren.comic.R, not the app's own R class used by the other views.
   */
  private val mViewToolbar by lazy { findViewById<Toolbar>(com.norleren.comic.R.id.toolbar) }
  private val mViewList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.detail_item_catalog_list) }
  private val mViewDesc: ExpandableTextView by lazy { findViewById<ExpandableTextView>(R.id.comic_detail_desc) }
  private val mViewDescTip: TextView by lazy { findViewById<TextView>(R.id.comic_detail_desc_tip) }
  private val mViewCategory: TextView by lazy { findViewById<TextView>(R.id.comic_detail_label) }
  private val mHeader: View by lazy { findViewById<View>(R.id.comic_detail_header) }
  private val mViewIndex: View by lazy { findViewById<View>(R.id.comic_detail_catalog) }
  private val mViewCover: ImageView by lazy { findViewById<ImageView>(R.id.comic_detail_cover) }
  private val mViewAdd: TextView by lazy { findViewById<TextView>(R.id.comic_detail_add) }
  private val mViewContainer: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.comic_detail_container) }
  private val mViewTitle: TextView by lazy { findViewById<TextView>(R.id.comic_detail_name) }
  private val mViewRead: TextView by lazy { findViewById<TextView>(R.id.comic_detail_read) }
  private val mViewWords: TextView by lazy { findViewById<TextView>(R.id.comic_detail_chapter_count) }
  private val mViewRatingNumber: TextView by lazy { findViewById<TextView>(R.id.comic_detail_rating_number) }
  private val mViewAuther: TextView by lazy { findViewById<TextView>(R.id.comic_detail_auther) }
  private val mViewState: TextView by lazy { findViewById<TextView>(R.id.comic_detail_state) }

  private val mAdapter by lazy { BookDetailAdapter_2() }
  /**
   * Twelve spans per row for the grid that holds chapters, books, comments and recommendations
   * together.
   */
  private val mLayoutManager by lazy { GridLayoutManager(this, 12) }
  /**
   * Lazy so the presenter gets the comicId set by parseComicId; if it were touched before that, it
   * would receive -1.
   */
  private val mPresenter by lazy { BookDetailPresenter_2(Injection.provideDataSource(applicationContext), comicId) }
  private val disposables = CompositeDisposable()
  /**
   * -1 means no id; it stays -1 if there is neither an extra nor a run of digits in the URI.
   */
  private var comicId: Int = -1
  /**
   * Reused buffer that getLocationInWindow fills with the title's x and y on each scroll event.
   */
  private val scrollLocation = intArrayOf(0, 0)
  /**
   * Null until the presenter's book stream emits; every handler that needs a book checks it first.
   */
  private var book: Book? = null

  /**
   * parseComicId must run before subscribeToPresenter, because subscribing is the first access to
   * the lazy presenter.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.comic_detail_frag)
    parseComicId()
    setupToolbar()
    setupRecyclerView()
    subscribeToPresenter()
  }

  /**
   * The presenter is attached only once the window is attached, after onCreate has already
   * subscribed to each stream.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    mPresenter.attach()
  }

  override fun onDestroy() {
    super.onDestroy()
    this.disposables.a()
    mPresenter.detach()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      android.R.id.home -> a_()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    MobclickAgent.a(this)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.b(this)
  }

  private fun subscribeToPresenter() {
    // Streams that deliver lists go through a mapper object before reaching their handler;
    // messages and the book are handled as they arrive.
    disposables.a(mPresenter.messages()
            .a(AndroidSchedulers.a())
            .d(Consumer(::showMessage)))

    disposables.a(mPresenter.book()
            .a(AndroidSchedulers.a())
            .d(Consumer(::setupBook)))

    disposables.a(mPresenter.authorOtherBooks()
            .d(OtherBooksMapper)
            .a(AndroidSchedulers.a())
            .d(Consumer(::showAuthorOtherBook)))

    disposables.a(mPresenter.comments()
            .d(CommentsMapper)
            .a(AndroidSchedulers.a())
            .d(Consumer(::showComments)))

    disposables.a(mPresenter.recommends()
            .d(RecommendMapper)
            .a(AndroidSchedulers.a())
            .d(Consumer(::showRecommend)))


    disposables.a(mPresenter.chapters()
            .d(ChaptersMapper)
            .a(AndroidSchedulers.a())
            .d(Consumer(::setupList)))


    // Opens the reader at chapter 0 of the loaded book; clicks before the book arrives are
    // ignored.
    disposables.a(RxView.a(mViewRead).d(Consumer {
      book?.let { ReaderActivity.launcher.start(this, it.id, 0) }
    }))


    // markInShelf and the presenter's addToShelf are both hooked to this click, and markInShelf
    // disables the button once a book is loaded.
    disposables.a(RxView.a(mViewAdd)
            .b(Consumer { markInShelf() })
            .d(Consumer { mPresenter.addToShelf() }))


    disposables.a(RxView.a(mViewDesc).d(Consumer {
      mViewDesc.toggle()
    }))


    // Opens the full chapter index for the loaded book.
    disposables.a(RxView.a(mViewIndex).d(Consumer {
      book?.let { BookIndexActivity.start(this, it) }
    }))
  }

  private fun setupRecyclerView() {
    // The list does not scroll by itself, so the outer NestedScrollView moves it with the header.
    mViewList.setNestedScrollingEnabled(false)
    mViewList.layoutManager = mLayoutManager
    mViewList.adapter = mAdapter

    mViewContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
      mViewTitle.getLocationInWindow(scrollLocation)
      // Compares the title's bottom edge with the toolbar's bottom edge. For example, with a
      // toolbar at y=0 and height 56, a title at window y 100 and height 40 gives 140 > 56, so the
      // fixed title is shown. Once the title's bottom scrolls above 56, the book name replaces it,
      // or null if no book is loaded yet.
      if (scrollLocation[1] + mViewTitle.height > mViewToolbar.y + mViewToolbar.height) {
        mViewToolbar.title = "漫画详情"
      } else {
        mViewToolbar.title = book?.name
      }
    })


    // Handles clicks on child views inside comment rows.
    mViewList.a(CommentItemClickListener())
    // Book and recommendation rows reopen this same screen for that book, and chapter rows open
    // the reader at that chapter; other item types are ignored.
    mViewList.a(object : com.a.a.a.a.c.b() {
      override fun e(adapter: b_2<*, *>?, view: View?, position: Int) {
        val item = adapter?.k()?.get(position)
        when (item) {
          is BookItem -> start(this@BookDetailActivity_2, item.book.id)
          is RecommendItem -> start(this@BookDetailActivity_2, item.book.id)
          is ChapterItem -> book?.let { book ->
            ReaderActivity.launcher.start(this@BookDetailActivity_2, book.id, item.chapter.chapterId)
          }
        }
      }
    })
  }

  /**
   * Does nothing before a book is loaded, so an early click leaves the button enabled.
   */
  private fun markInShelf() {
    book?.let {
      mViewAdd.text = "已在书架"
      mViewAdd.isEnabled = false
    }
  }

  private fun setupToolbar() {
    mViewToolbar.title = "漫画详情"
    mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
    mViewToolbar.setNavigationOnClickListener {
      android.support.v4.app.a_2.b(this)
    }
    mViewToolbar.a(R.menu.comic_detail_share)
    // Returns true for every item, so any menu click is treated as handled.
    mViewToolbar.setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.comic_detail_share -> share()
      }
      true
    }
  }


  /**
   * Shares the book's intro, a link built from the share URL pattern resource and the book id, and
   * the cover.
   */
  private fun share() {
    book?.let {
      val shareDialog = ShareDialog(this)
      shareDialog.setContent("分享给你一本漫画", it.intro,
              getString(R.string.share_book_url_pattern, it.id),
              it.cover)
      shareDialog.show()
    }
  }


  /**
   * For example, with no extra and a last path segment of "comic12345", the pattern finds "12345"
   * and comicId becomes 12345. A longer digit run gives only its first six digits, and no digits
   * leaves -1.
   */
  private fun parseComicId() {
    comicId = intent.getIntExtra("comic_id", -1)
    if (comicId == -1) {
      val matcher = Pattern.compile("[0-9]{1,6}")
              .matcher(intent.data!!.lastPathSegment!!)
      if (matcher.find()) {
        comicId = Integer.parseInt(matcher.group())
      }
    }
  }

  private fun setupBook(book: Book) {
    // Stored first so the click handlers and the scroll title can use it.
    this.book = book
    GlideApp.with(this).load(book.cover)
            .transition(DrawableTransitionOptions().d())
            .into(mViewCover)

    // A favorite that is also marked deleted counts as not shelved, so the add button is enabled
    // again.
    if (book.favorite && !book.deleted) {
      markInShelf()
    } else {
      mViewAdd.isEnabled = true
    }



    mViewTitle.text = book.name

    if (book.label.isNullOrEmpty()) {
      // INVISIBLE rather than GONE, so the label keeps its space in the layout.
      mViewCategory.visibility = View.INVISIBLE
    } else {
      mViewCategory.visibility = View.VISIBLE
      mViewCategory.text = book.label
    }

    mViewRatingNumber.text = String.format("%s人 在看", FormatUtil.formatNumber(book.voteNumber))

    mViewAuther.text = String.format("%s·绘", book.authorName)

    // The button text depends only on whether a last-read chapter title exists.
    mViewRead.text = if (book.lastReadChapterTitle.isNullOrEmpty()) "开始阅读" else "继续阅读"

    mViewWords.text = String.format("全%s话", book.chapterCount)

    // Status 1 selects one state label, and every other value selects the other.
    if (book.status == 1) {
      mViewState.text = "连载中"
    } else {
      mViewState.text = "已完结"
    }

    mViewDesc.text = if (book.intro.isNullOrEmpty()) "暂无简介" else book.intro

    // Links the separate tip view to the expandable description.
    mViewDesc.setTipView(mViewDescTip)
  }

  private fun showMessage(message: String) {
    ToastUtils.show(applicationContext, message)
  }


  private fun setupList(list: List<ChapterItem>) {
    // Chapters are passed with index 0, unlike the other sections, which are passed without an
    // index.
    mAdapter.a(0, list)
  }

  /**
   * Runs the action only when logged in; otherwise it opens the login screen and the action is
   * dropped, not queued.
   */
  private fun checkLogin(action: () -> Unit) {
    if (mPresenter.isLoggedIn()) {
      action.invoke()
    } else {
      LoginActivity.start(this)
    }
  }

  private fun showAuthorOtherBook(list: List<BookItem>) {
    if (list.isNotEmpty()) {
      // Flags the section's final row for the adapter; an empty list adds nothing.
      list.last().isLast = true
      mAdapter.b(list)
    }
  }

  private fun showComments(list: List<CommentItem>) {
    // With a single comment, the same item is flagged both first and last.
    if (list.isNotEmpty()) {
      list.last().isLast = true
      list.last().isEmpty = false
      list.first().isFirst = true
      mAdapter.b(list)
    } else {
      // An empty result still adds one placeholder item with a null comment, flagged empty, first
      // and last.
      mAdapter.a(CommentItem(null).apply {
        isEmpty = true
        isLast = true
        isFirst = true
      })
    }
  }

  private fun showRecommend(list: List<RecommendItem>) {
    if (list.isNotEmpty()) {
      // A header item is put before the recommendations; an empty list adds neither header nor
      // items.
      val newList = mutableListOf<com.a.a.a.a.b.a_2>(ReadingHeaderItem("其他人还在读"))
      newList.addAll(list)
      mAdapter.b(newList)
    }
  }

  /**
   * Wraps each Comment in a CommentItem one to one, keeping the order.
   */
  private object CommentsMapper : Function<List<Comment>, List<CommentItem>> {
    override fun apply(t: List<Comment>): List<CommentItem> {
      return t.map { CommentItem(it) }
    }
  }

  private object OtherBooksMapper : Function<List<Book>, List<BookItem>> {
    override fun apply(t: List<Book>): List<BookItem> {
      return t.map { BookItem(it) }
    }
  }

  private object RecommendMapper : Function<List<Book>, List<RecommendItem>> {
    override fun apply(t: List<Book>): List<RecommendItem> {
      return t.map { RecommendItem(it) }
    }
  }

  private object ChaptersMapper : Function<List<Chapter>, List<ChapterItem>> {
    override fun apply(t: List<Chapter>): List<ChapterItem> {
      return t.map { ChapterItem(it) }
    }
  }

  /**
   * Dispatches on the clicked child view's id: show all comments, like, or write a comment.
   */
  inner class CommentItemClickListener : com.a.a.a.a.c.a_2() {
    override fun e(adapter: b_2<*, *>?, view: View?, position: Int) {
      when (view?.id) {
        R.id.comment_item_show_all -> book?.let {
          CommentActivity.start(this@BookDetailActivity_2, it)
        }

        R.id.comment_item_like -> if (!com.c.a.a.a.d.a(applicationContext)) {
          showMessage("未连接到网络")
        } else {
          checkLogin {
            val item = adapter?.k()?.get(position)
            if (item is CommentItem) {
              val comment = item.comment
              // Only an unliked comment changes: it is marked liked and its count goes up locally
              // before the presenter request, so tapping again does nothing.
              if (!comment.liked) {
                comment.liked = true
                comment.voteCount++
                adapter!!.c(position + adapter.l())
                mPresenter.likeComment(comment.id)
              }
            }
          }
        }

        R.id.comment_item_edit -> checkLogin {
          // Opens the comment editor for this comic's id with a second argument of 0.
          CommentEditor.ReaderLauncher.from(this@BookDetailActivity_2).open(comicId, 0)
        }
      }
    }
  }

  companion object {
    /**
     * Puts the id under the "comic_id" extra that parseComicId reads back.
     */
    fun start(context: Context, comicId: Int) {
      val starter = Intent(context, BookDetailActivity_2::class.java)
      starter.putExtra("comic_id", comicId)
      context.startActivity(starter)
    }
  }
}
