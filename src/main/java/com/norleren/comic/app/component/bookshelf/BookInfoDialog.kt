/*
 * Shows a bottom sheet with a shelf book's name, category, last-read chapter, intro and cover, and
 * lets the user remove the book or open its index or detail screen. The caller assigns mViewModel
 * and calls show, which stores the BookProgress and its Book. onViewCreated later reads both to
 * fill the views and wire up three button click streams. Delete sends the book id, wrapped in a
 * one-element set, to the view model and then dismisses. The other two buttons start an activity
 * for the book id and dismiss. Each action also logs a MobclickAgent event.
 */
package com.norleren.comic.app.component.bookshelf

import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import kotterknife.bindView
import io.reactivex.functions.Function
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.component.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.graphics.CoverTransformer
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.widget.ShadowLayout
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.presentation.bookshelf.BookShelfViewModel
import com.umeng.analytics.MobclickAgent
import elritix.io.component.graphic.GlideWith

class BookInfoDialog : BottomSheetDialogFragment() {
    /**
     * Must be assigned before the delete button is tapped, because the delete subscriber calls
     * deleteBooks on it.
     */
    lateinit var mViewModel: BookShelfViewModel

    private var listener: Callback? = null

    private val mCategory: TextView by bindView(R.id.dialog_book_info_category)
    private val mChapter: TextView by bindView(R.id.dialog_book_info_chapter)
    private val mCover: ImageView by bindView(R.id.dialog_book_info_cover)
    private val mShadowLayout: ShadowLayout by bindView(R.id.dialog_book_info_cover_wrapper)
    private val mDelete: Button by bindView(R.id.dialog_book_info_delete)
    private val mIntro: TextView by bindView(R.id.dialog_book_info_intro)
    private val mName: TextView by bindView(R.id.dialog_book_info_name)
    private val mViewDetail: Button by bindView(R.id.dialog_book_info_view_detail)
    private val mViewIndex: Button by bindView(R.id.dialog_book_info_view_index)

    private val disposables = CompositeDisposable()

    private lateinit var mBook: Book
    private lateinit var mBookAndExt: BookProgress

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Lets a tap outside the sheet close it, in addition to the swipe-down gesture a
            // bottom sheet already has.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_book_info, container, false)
    }

    /**
     * Call this before the view is created, because onViewCreated reads mBook and mBookAndExt;
     * without them the sheet closes. Any listener from an earlier show is cleared.
     */
    fun show(fm: FragmentManager, bookInfo: BookProgress) {
        mBookAndExt = bookInfo
        mBook = mBookAndExt.book
        listener = null
        super.show(fm, "book_info_dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the system recreates was never given its book by show(), so it closes.
        if (!::mBook.isInitialized) return dismiss()
        // Delete pipeline: click, then book id, then analytics event, then a set holding only that
        // id, then deleteBooks, a toast naming the book, and dismiss.
        RxView.clicks(mDelete)
                .map { mBook.id }
                .doOnNext(Consumer {
                    if (listener != null) {
                        it.toInt()
                    }
                    MobclickAgent.onEvent(requireContext(), "bookinfo_delete")
                })
                .map(BookIdSetMapper)
                .subscribe(Consumer {
                    it.let(mViewModel::deleteBooks)
                    ToastUtils.showToast(requireContext(), "已从书架移除${mBook.name}")
                    dismiss()
                })

        // Opens the chapter index for this book, closes the sheet, and only then logs the event.
        RxView.clicks(mViewIndex)
                .map { mBook }
                .subscribe(Consumer {
                    BookIndexActivity.start(requireContext(), it.id)
                    dismiss()
                    MobclickAgent.onEvent(requireContext(), "bookinfo_book_index")
                })

        // Passes only the book id to the detail screen, then closes the sheet.
        RxView.clicks(mViewDetail)
                .map { mBook.id }
                .subscribe(Consumer {
                    BookDetailActivity.start(requireContext(), it)
                    dismiss()
                    MobclickAgent.onEvent(requireContext(), "bookinfo_book_detail")
                })

        mName.text = mBook.name
        mCategory.text = String.format("%s %S", mBook.category, mBook.subCategory)
        // TextUtils.isEmpty treats a null title the same as "", so both show the not-read label; a
        // title such as "Ch.3" is formatted into the last-read sentence.
        mChapter.text =
                if (TextUtils.isEmpty(mBookAndExt.lastReadChapterTitle)) "未读" else String.format("上次读到 %s", mBookAndExt.lastReadChapterTitle)

        mIntro.text = mBook.intro

        mCover.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        GlideWith.with(requireContext())
                .loadString(mBook.cover)
                .apply(RequestOptions().transform(CoverTransformer(requireContext())))
                .into(mCover)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    interface Callback

    /**
     * Turns a single id into a set, for example 42 into {42}, because deleteBooks takes a set of
     * ids.
     */
    private object BookIdSetMapper : Function<Int, Set<Int>> {
        override fun apply(t: Int): Set<Int> = setOf(t)
    }
}
