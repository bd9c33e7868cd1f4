/*
 * Shows every comment on one book: onAttach reads a serialized Book from the arguments, and
 * onViewCreated fills in the cover, the name and a live comment count, then sets up the toolbar,
 * tabs and pager. The lazy summary loader reads mBookId, so it must not be used before onAttach.
 * onCreateView starts it, and onDestroyView destroys it and drops subscriptions. The issue button
 * opens the comment editor for checked-in users and a login dialog for everyone else.
 */
package com.norleren.comic.app.component.comment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.CommentEditDialog
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.LoginDialogs
import com.norleren.comic.app.widget.NoScrollViewPager
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.CommentCount
import com.norleren.comic.comment.CommentModule
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.comment_frag.*
import elritix.io.component.graphic.GlideWith
import kotterknife.bindView

class CommentFragment : Fragment() {
    private lateinit var mBook: Book

    private lateinit var mBookId: String

    /**
     * Built on first access, in onCreateView, so it captures the book id that onAttach set.
     */
    private val mViewModel by lazy {
        CommentModule.createBookCommentSummaryLoader(
                AppProviders.getCommentRepository(),
                AppProviders.getAccountProvider(),
                mBookId
        )
    }

    private val disposables = CompositeDisposable()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.comment_frag, container, false)
        mViewModel.start()
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Without arguments both lateinit fields stay unset, and the first read of either throws;
        // newInstance always supplies them.
        arguments?.let {
            val b = it.getSerializable("book")
            mBook = b as Book
            mBookId = mBook.bookId.toString()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GlideWith.with(requireContext())
                .loadString(mBook.cover)
                .apply(RequestOptions().centerCrop())
                .transition(withCrossFade())
                .into(item_subscribe_record_cover)

        comment_frag_title_bookname.text = mBook.name

        // Results are moved to the main thread because setUpCount writes to a TextView.
        var disposable = mViewModel.summaryResult.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(::setUpCount)
        disposables.add(disposable)
        mViewToolbar.apply {
            title = "全部评论"
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                ActivityCompat.finishAfterTransition(requireActivity())
            }
        }
        mViewPager.apply {
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them.
            setOffscreenPageLimit(3)
        }
        // Setup runs before the adapter is assigned; with autoRefresh true the tabs rebuild from
        // the adapter's page titles once it is set.
        mViewTypeList.setupWithViewPager(mViewPager, true)
        mViewPager.adapter = mCommentAdapter
        disposable = RxView.clicks(mViewIssue).subscribe {
            if (mViewModel.userCase.isCheckedIn()) {
                CommentEditDialog(requireContext()).showFor(mBook.bookId)
            } else {
                LoginDialogs.showLoginDialog(requireContext())
            }
        }
        disposables.add(disposable)
    }

    /**
     * A count of 12 is shown as "12条评论".
     */
    private fun setUpCount(count: CommentCount) {
        comment_frag_title_comment_count.text = String.format("%s条评论", count.count)
    }

    private val mViewPager: NoScrollViewPager by bindView(R.id.comment_all_pager)

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewTypeList: TabLayout by bindView(R.id.comment_all_tab)

    private val mViewIssue: AppCompatButton by bindView(R.id.comment_list_issue)

    /**
     * Uses childFragmentManager so the page fragments are nested in this fragment and follow its
     * lifecycle.
     */
    private val mCommentAdapter by lazy { CommentPagerAdapter(childFragmentManager, mBook.bookId) }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.destroy()
        // clear() disposes both subscriptions but leaves the container usable, so a recreated view
        // can add new ones.
        disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(book: Book): CommentFragment {
            return CommentFragment().apply {
                // The "book" key must match the one onAttach reads.
                arguments = Bundle().apply { putSerializable("book", book) }
            }
        }
    }

}
