/*
 * Shows the chapter list of one book, given as the "book_id" extra, and either opens a chapter in
 * the reader or hands the picked chapter back to a calling fragment. onCreate binds the views and
 * shows a loading dialog. It then builds the presenter from AppProviders and subscribes to its
 * chaptersState on the main thread, passing each emission through DismissDialogConsumer and then
 * BookListConsumer. onResume asks the presenter to retry and load the book, so the list is
 * requested on every resume. onDestroy disposes the presenter and clears the list subscription.
 */
package com.norleren.comic.app.component.bookdetail.index

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.DividerItemDecoration
import android.view.MenuItem
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.IconTextView
import com.norleren.comic.book.chapter.ChapterListPresenter
import com.norleren.comic.book.chapter.ChapterPresenterFactory
import com.norleren.comic.domain.model.Chapter
import com.jakewharton.rxbinding2.view.clicks
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import elritix.io.component.widget.FastScroller

class BookIndexActivity : AppCompatActivity() {
    companion object {
        /**
         * Opens the index in normal mode: without the "start_for_result" extra, a chapter click
         * launches ReaderActivity.
         */
        @JvmStatic
        fun start(context: Context, bookId: Int) {
            val intent = Intent(context, BookIndexActivity::class.java)
            intent.putExtra("book_id", bookId)
            context.startActivity(intent)
        }

        /**
         * Opens the index for a result with request code 1; the fragment gets RESULT_OK carrying
         * "book_id" and "chapter_id" once a chapter is picked.
         */
        @JvmStatic
        fun startForResult(fragment: Fragment, bookId: Int) {
            val intent = Intent(fragment.context, BookIndexActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("start_for_result", true)
            fragment.startActivityForResult(intent, 1)
        }
    }

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.sort_idx)
    lateinit var mSortView: IconTextView
    @BindView(R.id.download)
    lateinit var mDownloadView: IconTextView
    @BindView(R.id.idx_list)
    lateinit var mIndexList: RecyclerView
    @BindView(R.id.idx_fast_scroller)
    lateinit var mFastScroller: FastScroller

    lateinit var presenter: ChapterListPresenter
    private val disposables = CompositeDisposable()
    /**
     * Overwritten in onCreate, where -1 means no "book_id" extra was passed; onResume then loads
     * nothing.
     */
    @JvmField var bookId: Int = 0
    private var startForResult = false
    lateinit var adapter: BookIndexAdapter
    lateinit var loadingDialog: LoadingDialog
    @JvmField var isReversed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_index)
        ButterKnife.bind(this)
        bookId = intent.getIntExtra("book_id", -1)
        startForResult = intent.getBooleanExtra("start_for_result", false)
        setSupportActionBar(mToolbar)
        supportActionBar!!.run {
            setDisplayHomeAsUpEnabled(true)
            title = "书籍目录"
        }

        loadingDialog = LoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
            message = "正在加载目录"
        }
        // Shown before any data arrives; showError dismisses it only if it is still showing.
        loadingDialog.show()

        mSortView.clicks().observeOn(AndroidSchedulers.mainThread()).subscribe(SortToggleConsumer(this))
        // Download clicks must pass LoginCheckPredicate before DownloadConfirmConsumer runs; the
        // empty subscribe() starts the chain, and the work happens in doOnNext.
        mDownloadView.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(LoginCheckPredicate(this))
                .doOnNext(DownloadConfirmConsumer(this))
                .subscribe()

        adapter = BookIndexAdapter()
        val mLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mIndexList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        mIndexList.layoutManager = mLayoutManager
        mIndexList.adapter = adapter
        mFastScroller.setRecyclerView(mIndexList)
        val factory = ChapterPresenterFactory.instance
        presenter = factory.create(AppProviders.getPrimaryService(), AppProviders.getBookDetailRepository(), AppProviders.getAccountProvider())
        // init() runs before chaptersState is observed, while loading itself is started from
        // onResume.
        presenter.init()
        val disposable = presenter.chaptersState.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DismissDialogConsumer(this))
                .subscribe(BookListConsumer(this))
        // Kept so onDestroy can clear it after the presenter is disposed.
        disposables.add(disposable)

        mIndexList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val chapter = adapter.data[i] as Chapter
                // A chapter with vip == 1 needs a login; returning here keeps the index open, and
                // the onResume after login reloads it.
                if (chapter.vip == 1 && !presenter.userUseCase.isLoggedIn()) {
                    LoginActivity.start(this@BookIndexActivity)
                    return
                }

                // In result mode the chosen chapter goes back to the caller and this screen closes
                // instead of opening the reader.
                if (startForResult) {
                    val intent = Intent()
                    intent.putExtra("book_id", bookId)
                    intent.putExtra("chapter_id", chapter.chapterId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Uses the chapter's own bookId rather than the bookId extra.
                    ReaderActivity.start(this@BookIndexActivity, chapter.bookId, chapter.chapterId)
                }
            }
        })
    }

    fun showError(error: String?) {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        // The !! throws if a null message is passed.
        ToastUtils.showToast(this, error!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow acts as back; super is still called for every item.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Page end is reported before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd("book_index")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("book_index")
        // Runs on every resume, including the first one after onCreate, so the chapter list is
        // fetched again after returning from login or the reader.
        if (bookId != -1) {
            presenter.retry(bookId)
            presenter.loadBook(bookId)
        }
    }
}
