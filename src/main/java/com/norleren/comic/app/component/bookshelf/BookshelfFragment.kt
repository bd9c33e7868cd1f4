/*
 * Hosts the bookshelf screen: a tab strip over a three-page pager whose pages are shelf fragments,
 * plus an edit toggle acting on the page shown. The root view is inflated once and kept across
 * view recreation, so onViewCreated rewires the same widgets on each pass. currentPage is shared
 * state: PageChangeListener writes it, while resetEditor and EditorClickListener read it to find
 * the page to act on. It survives recreation through the saved-state key "current".
 */
package com.norleren.comic.app.component.bookshelf

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatCheckBox
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.job.JobScheduler

/**
 * 书架
 */
class BookshelfFragment : Fragment() {
    internal lateinit var tabLayout: TabLayout
    internal lateinit var viewPager: ViewPager
    internal lateinit var editor: AppCompatCheckBox
    private lateinit var adapter: ShelfPagerAdapter
    private var rootView: View? = null

    internal var currentPage = 0

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = BookshelfFragment()
    }

    /**
     * Indexes the child fragment list by pager position, so this works only while every page is
     * alive and listed in page order.
     */
    internal fun findShelfFragment(pos: Int): AbsShelfFragment = childFragmentManager.fragments[pos] as AbsShelfFragment

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every onCreateView call, including calls that reuse the cached view.
        JobScheduler.scheduleBookshelfSync()

        // 视图只创建一次，之后复用
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bookshelf_frag, container, false)
        }
        return rootView
    }

    fun resetEditor() {
        editor.isChecked = false
        // PageChangeListener calls this before updating currentPage, so edit mode is turned off on
        // the page being left.
        findShelfFragment(currentPage).setEditMode(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.bookshelf_type_tab)
        viewPager = view.findViewById(R.id.bookshelf_type_pager)
        editor = view.findViewById(R.id.bookshelf_editor)

        // The reused view keeps listeners from an earlier onViewCreated, so they are cleared first
        // to avoid firing twice per event.
        viewPager.clearOnPageChangeListeners()
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.setupWithViewPager(viewPager, false)

        adapter = ShelfPagerAdapter(childFragmentManager)

        viewPager.adapter = adapter

        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every page
        // stays alive and findShelfFragment can reach it.
        viewPager.offscreenPageLimit = 3

        viewPager.addOnPageChangeListener(PageChangeListener(this))
        //修改tabLayout样式
        for (i in 0 until adapter.titles.size) {
            val tab = tabLayout.getTabAt(i) ?: continue
            tab.setCustomView(R.layout.item_shelf_tab)
            val tabView = tab.customView ?: continue
            val text = tabView.findViewById<TextView>(R.id.tab_text)
            val select = tabView.findViewById<TextView>(R.id.tab_select)
            // The first tab gets the enlarged text and selected background that
            // TabSelectedListener would otherwise apply.
            if (i == 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                var params = text.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                text.layoutParams = params
                select.setBackgroundResource(R.drawable.bg_border_round_write)
            } else {
                if (i == adapter.titles.size - 1) {
                    var params = text.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    text.layoutParams = params
                } else {
                    var params = text.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    text.layoutParams = params
                }
            }
            text.text = adapter.titles[i]
        }

        tabLayout.addOnTabSelectedListener(TabSelectedListener())

        editor.setOnClickListener(EditorClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start leaves currentPage at 0, matching the pager's first page.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("current", 0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current", currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view that still has a parent cannot be added to a new container, so the cached view is
        // detached for the next onCreateView to return.
        val parent = rootView!!.parent as ViewGroup
        parent.removeView(rootView)
    }
}

/** The name the shelf pages use for their host (ShelfFragment, HistoryFragment, DownloadLogFragment). */
typealias BookShelfFragment = BookshelfFragment
