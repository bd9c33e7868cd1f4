/*
 * Shows one book's chapter downloads and lets the user start, pause, delete or open chapters,
 * handing the download work itself to DownloadManager2. Loading begins in onAttach through a view
 * model built from the book id, and onViewCreated subscribes to its streams (book header, chapter
 * task list, chapters to enqueue, finished cancellations), rendering each on the main thread. Taps
 * on the header button, add button, edit toggle and list rows pass through network or WiFi checks
 * and confirmation dialogs before calling the view model or DownloadManager2. The inflated root
 * view is kept across view recreation, so onDestroyView detaches it and drops the subscriptions
 * that onViewCreated makes again.
 */
package com.norleren.comic.app.component.download

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norleren.comic.R
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.service.DownloadManager2
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.util.FileSizeFormatter
import com.norleren.comic.app.util.NetworkUtils
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.LoadingDialog
import com.norleren.comic.app.widget.hide
import com.norleren.comic.app.widget.show
import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.download.DownloadFactory
import com.norleren.comic.presentation.component.download.DownloadManagerViewModel
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotterknife.bindView
import elritix.io.component.graphic.GlideWith
import elritix.io.component.util.DimensionUtil

class DownloadManagerFragment : Fragment() {

    companion object {
        /** The manager for one book; the id is read back from the arguments. */
        @JvmStatic
        fun newInstance(bookId: Int): DownloadManagerFragment {
            val fragment = DownloadManagerFragment()
            fragment.arguments = Bundle().apply { putInt("book_id", bookId) }
            return fragment
        }
    }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewEdit: CheckBox by bindView(R.id.download_manager_edit)

    private val mViewName: TextView by bindView(R.id.download_manager_name)

    private val mViewCover: ImageView by bindView(R.id.download_manager_cover)

    private val mViewAdd: View by bindView(R.id.download_manager_add)

    private val mViewButton: TextView by bindView(R.id.download_manager_button)

    private val mViewList: RecyclerView by bindView(R.id.download_manager_list)

    private val mViewSpace: TextView by bindView(R.id.download_manager_space)

    private val mViewOp: View by bindView(R.id.download_manager_edit_op)

    private val mViewOpCheckBox: CheckBox by bindView(R.id.download_manager_op_select_status)

    private val mViewSelect: View by bindView(R.id.download_manager_op_select)

    private val mViewDelete: View by bindView(R.id.download_manager_op_delete)

    /**
     * Falls back to 0 when the fragment was built without arguments, so always create it through
     * newInstance.
     */
    private val mBookId: Int by lazy { arguments?.getInt("book_id") ?: 0 }
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Built lazily from mBookId, so the first access must come after the arguments are set;
     * onAttach is that first access.
     */
    private val mViewModel: DownloadManagerViewModel by lazy {
        DownloadFactory.createDownloadPresenterForId(
                mBookId,
                AppProviders.downloadRepository as DownloadRepository,
                AppProviders.secondaryService as ReadingRepository
        )
    }
    /**
     * Created once per fragment instance, so selection state and data survive view recreation
     * along with the kept root view.
     */
    private val chapterAdapter: DownloadChapterAdapter = DownloadChapterAdapter()
    private val disposables = CompositeDisposable()

    private var rootView: View? = null

    private var mItemClickListener: OnItemClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused when the view is created again
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.download_manager_frag, container, false)
        }
        return rootView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Loading starts before any view exists; results reach the screen only through the
        // subscriptions made later in onViewCreated.
        DownloadManager2.start(requireContext())
        mViewModel.loadDetails()
        mViewModel.loadChapters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        mViewList.layoutManager = LinearLayoutManager(requireContext())
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Extra space below the last item
                if (parent.adapter!!.itemCount == parent.getChildAdapterPosition(view) + 1) {
                    outRect.bottom = DimensionUtil.getFortyEightDp().toInt()
                }
            }
        })
        // Stable ids matter because getItemId is also used below as the chapter id for deleting
        // and for opening the reader.
        chapterAdapter.setHasStableIds(true)
        mViewList.adapter = chapterAdapter
        updateViews()

        disposables.add(mViewModel.itemResult.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { bindHeader(it.book) }).subscribe())
        // Progress updates can arrive quickly; throttleLast passes only the newest list in each
        // 200 ms window, so the adapter is reset at most about five times a second.
        disposables.add(mViewModel.taskList.asObservable()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { submitChapters(it) }).subscribe())
        // Every list the view model publishes here is queued in DownloadManager2 under this book's
        // id.
        disposables.add(mViewModel.downloadList.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { DownloadManager2.addTasks(mBookId, it) }))
        // Dismisses the loading dialog that the delete action shows while cancellations run.
        disposables.add(mViewModel.completeResult.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { mLoadingDialog.dismiss() }).subscribe())

        // throttleFirst lets the first tap through and drops further taps for 600 ms, so a double
        // tap cannot start and then immediately pause everything.
        RxView.clicks(mViewButton)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(Consumer { downloadAll() })
        RxView.clicks(mViewAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(Consumer { downloadSingleBook() })
        // Flips the adapter's selection mode and clears any selection on every change, then shows
        // or hides the edit operation bar to match the checkbox.
        mViewEdit.setOnCheckedChangeListener { _, isChecked ->
            chapterAdapter.apply {
                inSelectionMode = !inSelectionMode
                selectedPositions.clear()
                notifyDataSetChanged()
            }
            mViewOpCheckBox.isChecked = false
            if (isChecked) {
                mViewOp.show()
            } else {
                mViewOp.hide()
            }
        }
        RxView.clicks(mViewSelect)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    // Acts as a select-all toggle: when every row is already selected it clears
                    // them, otherwise it selects all, and the bar's checkbox mirrors the new
                    // state.
                    val status = chapterAdapter.isAllSelected
                    if (status) {
                        chapterAdapter.selectedPositions.clear()
                        chapterAdapter.notifyDataSetChanged()
                    } else {
                        chapterAdapter.selectAll()
                    }
                    mViewOpCheckBox.isChecked = !status
                })
        RxView.clicks(mViewDelete)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    // Selected adapter positions are turned into item ids, which serve as chapter
                    // ids for both DownloadManager2 and the view model.
                    val ids = chapterAdapter.selectedPositions
                            .map { chapterAdapter.getItemId(it).toInt() }
                            .toIntArray()
                    ids.forEach {
                        DownloadManager2.removeChapter(mBookId, it)
                    }
                    mLoadingDialog.setMessage("正在删除")
                    mLoadingDialog.setCanceledOnTouchOutside(false)
                    mLoadingDialog.show()
                    mViewModel.cancelDownloads(ids)
                    // Unchecking the edit box fires its change listener above, which leaves
                    // selection mode, clears the selection and hides the operation bar.
                    mViewEdit.isChecked = false
                    updateViews()
                })

        // onViewCreated can run again on the same kept RecyclerView, so the earlier touch listener
        // is removed first to avoid handling each tap twice.
        mItemClickListener?.let { mViewList.removeOnItemTouchListener(it) }
        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (chapterAdapter.inSelectionMode) {
                    // In selection mode a tap toggles the row's membership in the selection and
                    // redraws only that row.
                    when (position) {
                        in chapterAdapter.selectedPositions ->
                            chapterAdapter.selectedPositions.remove(position)
                        else -> chapterAdapter.selectedPositions.add(position)
                    }
                    chapterAdapter.notifyItemChanged(position)
                } else {
                    // Outside selection mode the row's state picks the action: paused rows resume,
                    // completed rows open in the reader, running rows are paused.
                    when {
                        chapterAdapter.isPaused(position) -> {
                            if (!NetworkUtils.isNetworkConnected(requireContext())) {
                                ToastUtils.showToast(requireContext(), "网络无连接，无法下载")
                                return
                            }
                            val task = chapterAdapter.data[position] as Banner2
                            // On WiFi the chapter resumes at once; on a mobile network the user
                            // must confirm first, and declining just closes the dialog.
                            if (NetworkUtils.isWifiConnected(requireContext())) {
                                mViewModel.loadDownloadItem(task.chapterId)
                            } else {
                                val dialog = DownloadConfirmDialog()
                                dialog.setTitle("你的WiFi飞啦")
                                        .setMessage("你正在使用移动网络，是否继续下载")
                                        .setPositiveButton("是", View.OnClickListener {
                                            mViewModel.loadDownloadItem(task.chapterId)
                                        })
                                        .setNegativeButton("否", View.OnClickListener {
                                            dialog.dismiss()
                                        })
                                        .show(requireFragmentManager())
                            }
                        }
                        chapterAdapter.isCompleted(position) -> {
                            ReaderActivity.start(
                                    requireContext(),
                                    mBookId,
                                    chapterAdapter.getItemId(position).toInt()
                            )
                        }
                        // Tapping a running chapter removes it from the manager and pauses its
                        // download. The network check still applies on this path.
                        chapterAdapter.isInProgress(position) -> {
                            if (!NetworkUtils.isNetworkConnected(requireContext())) {
                                ToastUtils.showToast(requireContext(), "网络无连接，无法下载")
                                return
                            }
                            val task = chapterAdapter.data[position] as Banner2
                            DownloadManager2.removeChapter(task.bookId, task.chapterId)
                            mViewModel.pauseDownload(task.chapterId)
                        }
                    }
                }
            }
        }.also { mItemClickListener = it })
    }

    /**
     * Clears the view model's own subscriptions only here, because the view model lives as long as
     * the fragment, not its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        mViewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed because onViewCreated adds the same subscriptions again when the view comes back.
        disposables.clear()
        // Detach the kept view so it can be attached again later
        rootView?.let {
            (it.parent as ViewGroup).removeView(it)
        }
    }

    /**
     * Reads available storage fresh on each call, and labels the main button as pause-all while
     * the view model has an active task and start-all otherwise.
     */
    private fun updateViews() {
        val space = FileSizeFormatter.formatFileSize(AppUtils.getAvailableStorage())
        mViewSpace.text = "可用空间: $space"
        mViewButton.text = if (mViewModel.hasActiveTask()) {
            "全部暂停"
        } else {
            "全部开始"
        }
    }

    private fun bindHeader(book: Book) {
        mViewName.text = book.name
        GlideWith.with(this)
                .load(book.cover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mViewCover)
    }

    /**
     * Replaces the whole adapter list and refreshes the storage text and button label to match.
     */
    private fun submitChapters(list: List<Banner2>) {
        chapterAdapter.setNewData(list)
        updateViews()
    }

    /**
     * Starts this book's downloads, asking first if DownloadManager2 is busy with another book.
     */
    private fun startOrPauseAll() {
        // When this book is already the running one, its downloads are requested again without
        // cancelling anything.
        if (DownloadManager2.isRunning) {
            if (DownloadManager2.isCurrentBook(mBookId)) {
                mViewModel.loadDownloads()
                mViewButton.text = "全部暂停"
                return
            }
        }
        // Cancels whatever book is current, then waits 100 ms before requesting this book's
        // downloads; if the view is already gone, postDelayed is skipped and nothing is requested.
        val operation = {
            DownloadManager2.cancelCurrentBook()
            view?.postDelayed({
                mViewModel.loadDownloads()
                mViewButton.text = "全部暂停"
            }, 100)
            Unit
        }
        when {
            // Another book is running, so the switch happens only after the user confirms; with
            // nothing running the operation runs directly.
            DownloadManager2.isRunning && !DownloadManager2.isCurrentBook(mBookId) -> {
                DownloadConfirmDialog()
                        .setTitle("其他书籍正在下载")
                        .setMessage("是否要暂停其他书籍，开始下载本书")
                        .setPositiveButton("立即下载", View.OnClickListener { operation() })
                        .show(requireFragmentManager())
            }
            else -> operation()
        }
    }

    /**
     * The main button either pauses this book or starts it, after checking connectivity.
     */
    private fun downloadAll() {
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            ToastUtils.showToast(requireContext(), "网络无连接，无法下载")
            return
        }
        when {
            // With an active task, cancels this book in DownloadManager2, pauses the view model's
            // items and sets the start-all label.
            mViewModel.hasActiveTask() -> {
                DownloadManager2.cancelBook(mBookId)
                mViewModel.pauseItems()
                mViewButton.text = "全部开始"
            }
            // Starts only when at least one task has status 2; if none does, the tap does nothing.
            mViewModel.taskList.value?.firstOrNull { it.status == 2 } != null -> {
                when {
                    NetworkUtils.isWifiConnected(requireContext()) -> {
                        startOrPauseAll()
                    }
                    else -> {
                        val dialog = DownloadConfirmDialog()
                        dialog.setTitle("你的WiFi飞啦")
                                .setMessage("你正在使用移动网络，是否继续下载")
                                .setPositiveButton("是", View.OnClickListener {
                                    startOrPauseAll()
                                })
                                .setNegativeButton("否", View.OnClickListener {
                                    dialog.dismiss()
                                })
                                .show(requireFragmentManager())
                    }
                }
            }
            else -> return
        }
    }

    /**
     * Opens the chapter choice dialog for this book, passing the last read chapter, or 0 while the
     * book details have not arrived yet.
     */
    private fun downloadSingleBook() {
            if (!NetworkUtils.isNetworkConnected(requireContext())) {
                ToastUtils.showToast(requireContext(), "网络无连接，无法下载")
                return
            }
            DownloadChoiceDialog.create(
                    mBookId,
                    mViewModel.itemResult.value?.lastReadChapter ?: 0
            ).show(requireFragmentManager())
    }
}
