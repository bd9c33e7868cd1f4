/*
 * Shows one comic chapter as a vertical list of pages in ComicList and drives it from a
 * ReaderPresenter. onCreate reads the book and chapter ids and builds the brightness holder and
 * the presenter. onCreateView binds the views and starts presenter.load(). onViewCreated
 * subscribes consumers to the presenter's streams, and onDestroyView disposes them again. Chapter
 * navigation, brightness, day or night mode and the page slider arrive through PageControllerView
 * callbacks. ComicList's show and hide events slide the controller bars in and out. Locked
 * chapters lead to a login dialog, and unpaid ones lead to a subscribe or recharge hint built from
 * the user's balance.
 */
package com.norleren.comic.app.component.reader

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import butterknife.ButterKnife
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.util.DismissAndFinishClickListener
import com.norleren.comic.app.util.FinishOnCancelListener
import com.norleren.comic.app.util.LoginActivityClickListener
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.CommonHintDialog
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.bookcase.ReaderPresenter
import com.norleren.comic.bookcase.ReaderPresenterFactory
import com.norleren.comic.domain.model.Chapter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import elritix.io.component.util.DimensionUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ComicReaderFragment : ReaderBaseFragment() {

    lateinit var mToolbar: Toolbar
    lateinit var mRecyclerView: ComicList
    lateinit var mStatusLayout: StatusLayout
    lateinit var mControllerView: PageControllerView
    lateinit var mShareView: View
    lateinit var mDownloadView: View
    lateinit var mNightCover: View
    lateinit var brightness: ReaderProgress
    var savedBrightness: ReaderProgress? = null
    lateinit var settingDialog: ComicSettingDialog
    @JvmField var bookId: Int = 0
    @JvmField var chapterId: Int = 0
    /**
     * Set to the same id as chapterId in openChapter and passed to presenter.loadChapter.
     */
    @JvmField var currentChapter: Int = 0
    lateinit var adapter: PageAdapter
    lateinit var presenter: ReaderPresenter
    @JvmField var chapters: List<Chapter> = ArrayList()
    /**
     * Only previous is tested in adjacentChapter; any other value, this one included, moves
     * forward.
     */
    private val directionNext = 1
    private val directionPrevious = -1
    @JvmField val pageRect = RectF()
    private val disposables = CompositeDisposable()

    /**
     * The ends are snapped so the progress can reach both limits. Example: with 20 items and item
     * 19 visible, the result is 19 even if the first visible item is 17. If item 0 is visible, the
     * result is 0, and that check comes first.
     */
    private fun currentPosition(): Int {
        val manager = mRecyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
        if (firstVisibleItemPosition == 0)
            return 0
        if (lastVisibleItemPosition == adapter.itemCount - 1)
            return adapter.itemCount - 1
        return manager.findFirstVisibleItemPosition()
    }

    fun updateBrightness(value: Int) {
        brightness.current = value
        // Above 50 the window gets brighter, below it the night cover darkens the page
        if (brightness.current > 50) {
            mNightCover.visibility = View.GONE
            mNightCover.alpha = 0f
            AppUtils.setWindowBrightness(requireActivity().window, brightness.current - 50 + 20)
            return
        }
        AppUtils.setWindowBrightness(requireActivity().window, 20)
        mNightCover.visibility = View.VISIBLE
        mNightCover.alpha = (50 - brightness.current) / 100f
    }

    /**
     * Searches linearly for the current chapterId. It returns null when that id is not in the list
     * or when the chapter is already the first or last one.
     */
    private fun adjacentChapter(direction: Int): Chapter? {
        val total = chapters.size
        for ((index, chapter) in chapters.withIndex()) {
            if (chapter.chapterId == chapterId) {
                if (direction == directionPrevious) {
                    if (index == 0) return null
                    return chapters[index - 1]
                } else {

                    return if (index == total - 1) null
                    else chapters[index + 1]
                }
            }
        }
        return null
    }

    private fun loadChapter(id: Int) {
        // findChapter must know the id, or the !! throws.
        openChapter(presenter.findChapter(id)!!)
    }

    private fun openChapter(chapter: Chapter) {
        // A chapter with vip 1 needs a logged-in account. Without one, only the login dialog
        // appears, and the chapter, title and ids stay unchanged.
        if (chapter.vip == 1 && !presenter.accountRepository.isLoggedIn()) {
            showLoginDialog(false)
            return
        }
        chapterId = chapter.chapterId
        mToolbar.title = chapter.title
        currentChapter = chapter.chapterId
        presenter.loadChapter(currentChapter,false)
    }

    override fun onPause() {
        super.onPause()
        // Progress is stored for the chapter shown when the fragment leaves the foreground.
        presenter.saveProgress(chapterId)
    }

    companion object {
        @JvmStatic
        fun newInstance(bookId: Int, chapterId: Int): ComicReaderFragment {
            // These keys are read back in onCreate.
            val args = Bundle()
            args.putInt("book_id", bookId)
            args.putInt("chapter_id", chapterId)
            val fragment = ComicReaderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comic_reader_3_frag, container, false).apply {
            // Binding fills the lateinit view fields, so it must come before anything that touches
            // them.
            ButterKnife.bind(this@ComicReaderFragment, this)
            // presenter already exists here because onCreate creates it.
            presenter.load()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 1 with RESULT_OK opens the chapter named by a positive chapter_id extra.
            // Request 2 reloads the current chapter whatever the result.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data!!.getIntExtra("chapter_id", 0).run { if (this > 0) loadChapter(this) }
                }
            }
            2 -> loadChapter(chapterId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbar.setNavigationOnClickListener(RetryClickListener(this))
        // throttleFirst passes the first click and drops any further click within the next 400 ms.
        RxView.clicks(mShareView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(ShareClickConsumer(this))

        val emptyView = SubscribeHintView(requireContext())
        mStatusLayout.setEmptyView(emptyView)
        emptyView.setOnSubmitClickListener(PaymentResultHandler(this, emptyView))
        mStatusLayout.setOnCloseClickListener(FinishActivityListener(this))
        mStatusLayout.setOnRetryClickListener(ReloadClickListener(this))
        // Apply the listeners and the hint to an error view that is already inflated
        val statusLayout = mStatusLayout
        statusLayout.errorView?.let { errorView ->
            if (statusLayout.retryClickListener != null) {
                errorView.findViewById<View>(R.id.status_error_retry).setOnClickListener(statusLayout.retryClickListener)
            }
            if (statusLayout.closeClickListener != null) {
                errorView.findViewById<View>(R.id.status_error_close).setOnClickListener(statusLayout.closeClickListener)
            }
            errorView.findViewById<TextView>(R.id.status_error_hint).setText(statusLayout.errorHint)
        }
        // The dialog gets the same ReaderProgress instance that updateBrightness writes, so both
        // see one current value.
        settingDialog = ComicSettingDialog(activity, brightness).apply {
            brightnessListener = BrightnessListener(this@ComicReaderFragment)
        }

        adapter = PageAdapter()
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.isEnabled = false
        // The first page gets 48 dp of top space and the last page 100 dp of bottom space. A
        // single page gets both.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent!!.getChildAdapterPosition(view!!)
                if (position == parent.layoutManager!!.itemCount - 1) {
                    outRect!!.bottom = DimensionUtil.dpToPx(100)
                }
                if (position == 0) {
                    outRect!!.top = DimensionUtil.dpToPx(48)
                }
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Progress runs from the current position up to the last index.
                    mControllerView.setProgress(currentPosition(), adapter.itemCount - 1)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mControllerView.setProgress(currentPosition(), adapter.itemCount - 1)
            }
        })
        val manager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(manager)
        // Posting defers ResponseAreaUpdater until the view has been laid out.
        view!!.post(ResponseAreaUpdater(this, view))
        // Each presenter stream is observed on the main thread so the consumers can touch views.
        // Every subscription goes into disposables, which onDestroyView clears.
        val disposable = presenter.chapters.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(ChapterListConsumer(this))
        disposables.add(disposable)
        val disposable3 = presenter.toastMessage.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(UrlOpenConsumer(this))
        disposables.add(disposable3)
        val disposable2 = presenter.failure.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorHandler(this))
        disposables.add(disposable2)
        val disposable6 = presenter.chapterResult.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(ReaderBookLoadConsumer(this))
        disposables.add(disposable6)
        mDownloadView.setOnClickListener(DownloadClickListener(this))

        mRecyclerView.setOnResponseListener(object : ComicList.OnResponseListener {
            override fun onShow() {
                // The progress is synced on show, because it may have changed while the bars were
                // hidden.
                mControllerView.show()
                mControllerView.setProgress(currentPosition(), adapter.itemCount - 1)
            }

            override fun onHide() {
                val controllerView = mControllerView
                // The flag update below clears only this bit. With flags V|X, V xor (V|X|V) gives
                // X; with flags X, V xor (X|V) also gives X.
                val visibleFlag = PageControllerView.FLAG_VISIBLE
                // Clear the visible flag and slide both bars out of the screen
                controllerView.flags = visibleFlag xor (controllerView.flags or visibleFlag)
                // Starting from their current translations, the toolbar moves up by its own height
                // and the bottom bar down by its own height, both over 300 ms.
                val set = AnimatorSet()
                set.playTogether(ObjectAnimator.ofFloat(controllerView.toolbar, "translationY",
                        controllerView.toolbar.translationY, (-controllerView.toolbar.measuredHeight).toFloat()),
                        ObjectAnimator.ofFloat(controllerView.bottomBar, "translationY",
                                controllerView.bottomBar.translationY, controllerView.bottomBar.measuredHeight.toFloat()))
                set.setDuration(300L)
                set.setInterpolator(AccelerateDecelerateInterpolator())
                set.start()
            }
        })
        mControllerView.setCallback(object : PageControllerView.PageControllerCallback {
            override fun onIndexClick() {
                BookIndexActivity.startForResult(this@ComicReaderFragment, bookId)
            }

            override fun onProgressChanged(value: Int) {
                // Both slider callbacks jump straight to the page index, without a smooth scroll.
                mRecyclerView.scrollToPosition(value)
            }

            override fun onDayModeChanged(isNight: Boolean) {
                if (!isNight) {
                    // savedBrightness is filled only when isNight is false; the isNight branch reads the
                    // value stored then.
                    savedBrightness = savedBrightness ?: ReaderProgress(0, 0)
                    with(savedBrightness!!) {
                        current = brightness.current
                        limit = brightness.limit
                    }

                }
                // Leaving night mode animates from the saved level down to 0. Entering night mode
                // animates from 0 up to the saved level. Each frame goes to
                // ReaderAnimatorUpdateListener.
                val animator = ValueAnimator.ofInt(if (isNight) 0 else savedBrightness!!.current, if (isNight) savedBrightness!!.current else 0)
                animator.addUpdateListener(ReaderAnimatorUpdateListener(this@ComicReaderFragment))
                animator.start()
            }

            override fun onPreviousClick() {
                val previous = adjacentChapter(directionPrevious)
                if (previous != null) {
                    openChapter(previous)
                } else {
                    // At the first chapter, or when the current id is not found, a toast is shown
                    // instead of any navigation.
                    showToast("前面没有啦~")
                }
            }

            override fun onProgressTrackingStopped(value: Int) {
                mRecyclerView.scrollToPosition(value)
            }

            override fun onNextClick() {
                val next = adjacentChapter(directionNext)
                if (next != null) {
                    // The login check runs here before openChapter, which makes the same check
                    // itself.
                    if (next.vip == 1 && !presenter.accountRepository.isLoggedIn()) {
                        showLoginDialog(false)
                    } else {
                        openChapter(next)
                    }
                } else {
                    showToast("后面没有啦~")
                }
            }

            override fun onSettingClick() {
                settingDialog.show()
            }
        })
    }

    fun showToast(message: String) {
        ToastUtils.showToast(context, message)
    }

    override fun canHandleBack(): Boolean {
        // A missing book detail counts as neither removed nor favorite, so the bookshelf dialog
        // is shown.
        val isDeleted = presenter.bookDetail.value?.isDeleted?.run { return@run this }
                ?: false
        // run returns its receiver, so this is the favorite flag, or false when the detail or the
        // flag is null.
        val isFavorite = presenter.bookDetail.value?.favorite?.run { return@run this }
                ?: false
        // The activity finishes directly only for a book on the shelf: a favorite not removed
        // from it.
        if (isFavorite && !isDeleted) {
            requireActivity().finish()
        } else {
            AddToBookshelfDialog(requireContext()).apply {
                onClickListener = ExitConfirmListener(this@ComicReaderFragment)
            }.show()
        }
        // Returns true in both branches, so a back press always counts as handled here.
        return true
    }

    fun checkBackAction() {
        // Runs the back logic and ignores its result.
        canHandleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            bookId = getInt("book_id")
            chapterId = getInt("chapter_id")
        }
        // Starts from the current screen brightness, with 255 as the limit.
        brightness = ReaderProgress(
                AppUtils.getScreenBrightness((requireContext())),
                255)
        // The presenter is created here, before onCreateView calls presenter.load().
        this@ComicReaderFragment.presenter = ReaderPresenterFactory.createPresenter(bookId, chapterId, AppProviders.comicService(),
                AppProviders.accountProvider())
    }

    /**
     * finishActivity goes to both the negative button and the cancel listener. Callers in this
     * class pass false, so the reader stays open.
     */
    fun showLoginDialog(finishActivity: Boolean) {
        CommonHintDialog(requireContext()).apply {
            setTipText("该操作需登录后才能继续，是否现在登录/注册？")
            setTipImage()
            setNegativeButton("取消", DismissAndFinishClickListener(this, finishActivity, this@ComicReaderFragment))
            setOnCancelListener(FinishOnCancelListener(finishActivity, this@ComicReaderFragment))
            setPositiveButton("登录/注册", LoginActivityClickListener(this@ComicReaderFragment, this))
        }.show()
    }


    fun showEmptyView(forceRecharge: Boolean) {
        // The empty status is set first and then replaced by the error status when no user info
        // has loaded. If the chapter is not found, the method returns and the empty view keeps its
        // old texts.
        mStatusLayout.setStatus(StatusLayout.STATUS_EMPTY)
        val emptyView = mStatusLayout.emptyView as SubscribeHintView
        val userInfo = presenter.userInfo.value
        if (userInfo == null) {
            mStatusLayout.setStatus(StatusLayout.STATUS_ERROR)
            return
        }
        val chapter = presenter.findChapter(chapterId) ?: return
        emptyView.setTitleText(chapter.title)
        val connector = "|"
        val textValue = String.format("余额: %s%s | %s%s", userInfo.coin, requireContext().getString(R.string.coin_unit), userInfo.premium, requireContext().getString(R.string.premium_unit))
        val spannable = SpannableString(textValue)
        // The first three characters, the balance label and its colon, get the color #666666, and
        // so does the first "|" separator.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), textValue.indexOf(connector), textValue.indexOf(connector) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        emptyView.setSurplusText(spannable)
        if (!forceRecharge) {
            // Subscribing is offered when the book price is at most premium plus coin. Example: a
            // price of 60 with 20 premium and 40 coin gives 60 <= 60, so subscribe is enabled. A
            // missing detail or user value counts as 0.
            if ((presenter.bookDetail.value?.book?.price ?: 0) <= (presenter.userInfo.value?.premium ?: 0) + (presenter.userInfo.value?.coin ?: 0)) {
                emptyView.setSubmitText("订阅观看", true)
            } else {
                emptyView.setSubmitText("去充值", false)
            }
        } else {
            emptyView.setSubmitText("去充值", false)
        }
        // The price shown is 0 when there is no book detail. If a detail exists, its book must be
        // non-null, or the !! throws.
        emptyView.setPriceText((presenter.bookDetail.value?.let { it.book!!.price } ?: 0).toString() + getString(R.string.coin_unit))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions made in onViewCreated are disposed with the view, along with the
        // presenter's reader and chapter disposables.
        disposables.clear()
        presenter.readerDisposables.clear()
        presenter.chapterDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // When the fragment resumes while the paid-chapter hint is up, the hint is refreshed and a
        // full reload starts under the loading status.
        if (mStatusLayout.getStatus() == StatusLayout.STATUS_EMPTY) {
            showEmptyView(false)
            mStatusLayout.setStatus(StatusLayout.STATUS_LOADING)
            presenter.load()
        }
        // Purchased chapters are requested on every resume, whatever the status.
        presenter.loadPurchasedChapters()
    }
}
