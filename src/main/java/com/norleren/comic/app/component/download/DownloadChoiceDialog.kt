/*
 * Bottom-sheet dialog that lets the user choose how many chapters of a book to download and from
 * which chapter, then checks storage, network and price before queuing them with DownloadManager2.
 * onAttach reads the book and chapter ids from the arguments, builds a ChapterPresenter and
 * attaches it. onViewCreated subscribes to the presenter's values on the main thread and switches
 * between three steps: step 2 shows loading, step 1 shows the choices and step 3 shows payment. A
 * choice click sends chapter ids to the presenter. The resulting PayStats goes through the storage
 * and Wi-Fi checks, then the price check. A free or paid-for selection calls loadPages, and the
 * pageList it emits starts the download.
 */
package com.norleren.comic.app.component.download

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.norleren.comic.R
import com.norleren.comic.app.component.payment.PayActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.service.DownloadManager2
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.util.FileSizeFormatter
import com.norleren.comic.app.util.NetworkUtils
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.hide
import com.norleren.comic.app.widget.show
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PayStats
import com.norleren.comic.domain.model.User
import com.norleren.comic.download.ChapterPresenter
import com.norleren.comic.download.DownloadFactory
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import elritix.io.component.graphic.GlideWith
import java.util.concurrent.TimeUnit

class DownloadChoiceDialog : BottomSheetDialogFragment() {

    private val mViewCover by bindView<ImageView>(R.id.download_choice_cover)

    private val mViewStartHint by bindView<TextView>(R.id.download_choice_start_hint)
    private val mViewStep1 by bindView<View>(R.id.download_choice_step1)
    private val mViewStep2 by bindView<View>(R.id.download_choice_step2)
    private val mViewStep3 by bindView<View>(R.id.download_choice_step3)

    private val mViewChoice1 by bindView<TextView>(R.id.download_choice_choice1)
    private val mViewChoice2 by bindView<TextView>(R.id.download_choice_choice2)
    private val mViewChoice3 by bindView<TextView>(R.id.download_choice_choice3)
    private val mViewChoice4 by bindView<TextView>(R.id.download_choice_choice4)

    private val mViewPayCount by bindView<TextView>(R.id.download_choice_pay_count)
    private val mViewPaySum by bindView<TextView>(R.id.download_choice_pay_sum)
    private val mViewBalance by bindView<TextView>(R.id.download_choice_balance)


    private val mViewCancel by bindView<View>(R.id.download_choice_cancel)
    private val mViewSubmit by bindView<TextView>(R.id.download_choice_submit)

    private val mViewStarter by bindView<CheckBox>(R.id.download_choice_starter)
    private val mViewStarterProgress by bindView<TextView>(R.id.download_choice_starter_progress)

    /**
     * Holds the presenter-stream subscriptions made in onViewCreated; cleared in onDestroyView so
     * a recreated view does not get duplicate callbacks.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only in onAttach when arguments exist, and onViewCreated reads it unconditionally,
     * so the dialog must be built through newInstance or create.
     */
    private lateinit var mViewModel: ChapterPresenter

    /**************************** Properties  **********************************/
    private var bookId: Int = 0
    /**
     * Reading position passed in by the caller; it is the default start anchor and the one
     * restored when the starter box is unchecked.
     */
    private var chapterId: Int = 0


    /**************************** Override Methods  **********************************/

    companion object {
        @JvmStatic
        fun newInstance(bookId: Int, chapterId: Int): DownloadChoiceDialog {
            val dialog = DownloadChoiceDialog()
            val bundle = Bundle()
            // These keys must match the ones read back in onAttach, where a missing key falls back
            // to 0.
            bundle.putInt("book_id", bookId)
            bundle.putInt("chapter_id", chapterId)
            dialog.arguments = bundle
            return dialog
        }

        /** The same dialog under the name the download manager and book detail use. */
        @JvmStatic
        fun create(bookId: Int, chapterId: Int): DownloadChoiceDialog = newInstance(bookId, chapterId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_download_choice, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Starts the download service before the presenter is created, so DownloadManager2 state
        // queried later in confirmStartDownload reflects it.
        DownloadManager2.start(requireContext())
        val bundle = arguments
        if (bundle != null) {
            bookId = bundle.getInt("book_id", 0)
            chapterId = bundle.getInt("chapter_id", 0)
            mViewModel = DownloadFactory.createDownloadPresenterWithUser(
                    bookId,
                    AppProviders.getDownloadRepository(),
                    AppProviders.getSecondaryService(),
                    AppProviders.getAccountProvider())
            mViewModel.attach()
        }
    }

    /**
     * Both show overloads end in the same fixed fragment tag.
     */
    fun show(fm: FragmentManager) = showIn(fm)

    fun showIn(fm: FragmentManager) {
        show(fm, "download_choice_dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog stays in the loading step and disabled until chapterList first emits.
        showLoading()
        view.isEnabled = false
        mViewStarter.text = "从最后阅读章节开始下载"
        mViewModel.bookInfo.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { loadCover(it) }
                .subscribe()
                .apply {
                    disposables.add(this)
                }

        // On each chapter list, the selection is first anchored at the reading position, and only
        // then is the choice step shown.
        mViewModel.chapterList.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { resumeChapter() }
                .doOnNext { showIdle() }
                .subscribe()
                .apply {
                    disposables.add(this)
                }
        mViewModel.selectedRange.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { updateChoiceButtons(it) }
                .subscribe()
                .apply {
                    disposables.add(this)
                }
        // chapterContent carries the PayStats for the current selection; every value first passes
        // the storage and Wi-Fi checks.
        mViewModel.chapterContent.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { checkStorageAndWifi(it) }
                .subscribe()
                .apply {
                    disposables.add(this)
                }
        // pageList emits the chapters ready to download, which go straight to
        // confirmStartDownload.
        mViewModel.pageList.asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(::chaptersConsumer)
                .apply {
                    disposables.add(this)
                }

        // Any presenter error is shown as a toast and closes the dialog.
        mViewModel.errorMessage.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showToastAndDismiss(it) }
                .subscribe()
                .apply {
                    disposables.add(this)
                }


        // pageInfo holds the User. A new value, for example after a top-up, repaints the payment
        // step with the new balance.
        mViewModel.pageInfo.asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { refreshPrice() }
                .subscribe()
                .apply {
                    disposables.add(this)
                }

        // Choice View
        mViewChoice1.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext { showLoading() }
                .subscribe { runIfNetworkAvailable { selectChapters { 10 } } }

        mViewChoice2.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext { showLoading() }
                .subscribe { runIfNetworkAvailable { selectChapters { 20 } } }

        mViewChoice3.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext { showLoading() }
                .subscribe { runIfNetworkAvailable { selectChapters { 50 } } }

        // The count comes from the range itself: range[1] is the number of chapters after the
        // start, so this choice takes all of them.
        mViewChoice4.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext { showLoading() }
                .subscribe { runIfNetworkAvailable { selectChapters { it[1] } } }

        mViewCancel.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { dismiss() }

        mViewSubmit.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { payOrBuy() }

        // Checked anchors at the last id in cachedChapterIds, or 0 if there are none; unchecked
        // returns to the reading chapter. Either anchor is handed to locateChapter.
        mViewStarter.setOnCheckedChangeListener { _, isChecked ->
            val anchor: Int
            val label: String
            when {
                isChecked -> {
                    val chapterIds = mViewModel.cachedChapterIds.value ?: IntArray(0)
                    anchor = chapterIds.lastOrNull() ?: 0
                    label = "从最后下载章节开始下载"
                }
                else -> {
                    anchor = chapterId
                    label = "从最后阅读章节开始下载"
                }
            }
            mViewModel.locateChapter(anchor)
            mViewStarter.text = label
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the presenter's own subscriptions as well as the dialog's, since the presenter
        // was attached in onAttach.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    /**************************** Private Methods  **********************************/

    private fun showLoading() {
        // While loading, a touch outside cannot dismiss the dialog; the idle and payment steps
        // allow it again.
        dialog.setCanceledOnTouchOutside(false)
        mViewStep2.show()
        mViewStep1.hide()
        mViewStep3.hide()
    }

    private fun showIdle() {
        dialog.setCanceledOnTouchOutside(true)
        mViewStep1.show()
        mViewStep2.hide()
        mViewStep3.hide()
    }

    private fun showPaidState(price: PayStats) {
        dialog.setCanceledOnTouchOutside(true)
        mViewStep3.show()
        mViewStep1.hide()
        mViewStep2.hide()
        mViewPayCount.text = "本次下载包含" + price.payCount + "话需付费"
        mViewPaySum.text = String.format("%s%s", price.paySum, getString(R.string.coin_unit))
        // A missing user counts as zero coins and zero premium. For example, coin 30 plus premium
        // 20 against a paySum of 45 gives 50 ≥ 45, so the button offers buy-and-download. A paySum
        // of 60 leaves it on the top-up label.
        val user: User? = mViewModel.pageInfo.value
        val coin: Int = user?.coin ?: 0
        val premium: Int = user?.premium ?: 0
        mViewBalance.text = String.format("%s%s | %s%s", coin, getString(R.string.coin_unit),
                premium, getString(R.string.premium_unit))
        if (coin + premium >= price.paySum) {
            mViewSubmit.text = "购买并下载"
            // Read by payOrBuy to decide between loading pages and opening the payment screen.
            canBuyAndDownload = true
        } else {
            mViewSubmit.text = "去充值"
        }

    }

    private fun handlePrice(it: PayStats) {
        // A paySum of zero or less skips the payment step and loads pages directly.
        if (it.paySum > 0) {
            showPaidState(it)
        } else {
            mViewModel.loadPages()
        }
    }

    private fun checkStorageAndWifi(it: PayStats) {
        when {
            // Storage is checked before the network. At 100_000_000 or less, as returned by
            // getAvailableStorage, only an alert is shown and its button closes the dialog.
            AppUtils.getAvailableStorage() <= 100_000_000 -> {
                DownloadAlertDialog()
                        .title("你的存储空间满啦")
                        .message("存储空间不足， 无法完成下载")
                        .button("我知道了", View.OnClickListener {
                            dismiss()
                        }).showIn(requireFragmentManager())
            }
            // On Wi-Fi the price is handled at once; otherwise a confirm dialog shows the
            // formatted download size and asks before using mobile data.
            NetworkUtils.isWifiConnected(requireContext()) -> {
                handlePrice(it)
            }
            else -> {
                DownloadConfirmDialog()
                        .title("你的WiFi飞啦")
                        .message("本次下载需要${FileSizeFormatter.formatFileSize(it.size.toLong())}流量，\n是否继续下载？")
                        .positive("流量够用", View.OnClickListener { _ ->
                            handlePrice(it)
                        })
                        .negative("我再想想", View.OnClickListener {
                            dismiss()
                        }).showIn(requireFragmentManager())
            }
        }
    }

    /**
     * The runnable cancels any other book's downloads. After a 100 ms post on the view it queues
     * the chapters, opens the download manager screen for this book and closes the dialog. If the
     * view is already gone, the safe call skips the post.
     */
    private fun confirmStartDownload(list: List<Chapter>) {
        val runnable = {
            if (DownloadManager2.isCurrentBook(bookId).not()) {
                DownloadManager2.cancelCurrentBook()
            }
            view?.postDelayed({
                DownloadManager2.addTasks(bookId, list)
                DownloadManagerActivity.start(requireContext(), bookId)
                dismiss()
            }, 100)
            Unit
        }
        // A confirmation is asked only when another book's download is running; otherwise the
        // runnable runs directly.
        if (DownloadManager2.isRunning && DownloadManager2.isCurrentBook(bookId).not()) {
            DownloadConfirmDialog()
                    .title("其他书籍正在下载")
                    .message("是否要暂停其他书籍，开始下载本书")
                    .positive("立即下载", View.OnClickListener {
                        DownloadManager2.cancelCurrentBook()
                        runnable()
                    })
                    .negative("我再想想", View.OnClickListener {
                        dismiss()
                    }).showIn(requireFragmentManager())
        } else {
            runnable()
        }
    }

    /**
     * Without a connection the user gets a toast and the dialog closes, so the loading step shown
     * by the click does not stay up.
     */
    private fun runIfNetworkAvailable(runnable: () -> Unit) {
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            runnable()
        } else {
            ToastUtils.showToast(requireContext(), "网络无连接，无法下载")
            dismiss()
        }
    }

    /**************************** Utility Methods  **********************************/
    // Picks the chapters from the selected start onwards and queues those not downloaded yet
    private fun selectChapters(countFun: (IntArray) -> Int) {
        // range[0] is the zero-based start index. For a range of [12, 30] and the 20-chapter
        // choice, chapters at indexes 12 to 31 are taken, already downloaded ones are dropped, and
        // the remaining ids go to download.
        val viewModel = mViewModel
        val chapters = viewModel.chapterList.value ?: return
        val range = viewModel.selectedRange.value ?: return
        val start = range[0]
        val ids = chapters.subList(start, start + countFun(range))
                .filter { !viewModel.isDownloaded(it.chapterId) }
                .map { it.chapterId }
                .toIntArray()
        viewModel.download(ids)
    }

    private fun updateChoiceButtons(range: IntArray) {
        // range[0] counts chapters before the start, so the 1-based start number is range[0] + 1.
        // For a range of [12, 30]: the hint names chapter 13 and the choices read 22, 32 and 62.
        // The 10 and 20 choices are enabled, the 50 choice is not because 30 < 50, and the "rest"
        // choice is enabled because 30 ≠ 0.
        val countBefore = range[0]
        val countAfter = range[1]
        val start = countBefore + 1

        mViewStarterProgress.text = "(第${start}话)"
        mViewChoice1.text = "下载到第${countBefore + 10}话"
        mViewChoice2.text = "下载到第${countBefore + 20}话"
        mViewChoice3.text = "下载到第${countBefore + 50}话"
        mViewChoice4.text = "下载后续${countAfter}话"
        mViewStartHint.text = "将从第${start}话开始下载"

        mViewChoice1.isEnabled = countAfter >= 10
        mViewChoice2.isEnabled = countAfter >= 20
        mViewChoice3.isEnabled = countAfter >= 50
        mViewChoice4.isEnabled = countAfter != 0
    }

    private fun loadCover(it: BookProgress) {
        // Uses the default cover both while loading and on error, center-cropped and cross-faded
        // in.
        val glide = GlideWith.with(this)
                .load(it.book.cover)
                .apply(RequestOptions()
                        .placeholder(R.drawable.default_cover)
                        .error(R.drawable.default_cover)
                        .centerCrop())
        val config = DrawableTransitionOptions.withCrossFade()
        glide.transition(config).into(mViewCover)
    }

    private var canBuyAndDownload = false
    /**
     * When the balance is short, PayActivity is opened. After a top-up, a new pageInfo value
     * triggers refreshPrice, which repaints this step with the new balance.
     */
    private fun payOrBuy() {
        if (canBuyAndDownload) {
            mViewModel.loadPages()
        } else {
            PayActivity.start(requireContext(), true)
        }
    }

    private fun resumeChapter() {
        mViewModel.locateChapter(chapterId)
    }

    private fun refreshPrice() {
        // Only repaints when the payment step is on screen, using the latest PayStats, so a user
        // update during other steps does not jump to payment.
        if (mViewStep3.visibility == View.VISIBLE) {
            val price = mViewModel.chapterContent.value
            if (price != null) {
                showPaidState(price)
            }
        }
    }

    /**
     * Named so it can be passed as a method reference to the pageList subscription.
     */
    private fun chaptersConsumer(it: List<Chapter>) = confirmStartDownload(it)

    private fun showToastAndDismiss(it: String) {
        ToastUtils.showToast(requireContext(), it)
        dismiss()
    }
}
