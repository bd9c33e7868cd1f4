/*
 * Hosts the recommendation area: a toolbar with a search action, a tab strip and a two-page
 * ViewPager filled by RecommendPagerAdapter. The root view is inflated once and kept for the
 * fragment's lifetime, so later onCreateView calls return the same view. onDestroyView then
 * detaches that view from its old parent. As BackgroundStyler it lets callers replace the top
 * panel background, which works only after the first onCreateView has bound mTopPanel. Analytics
 * page start and end are reported in onResume and onPause.
 */
package com.norleren.comic.app.component.bookrecommend

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norleren.comic.R
import com.norleren.comic.app.component.bookrecommend.bookstore.BackgroundStyler
import com.norleren.comic.app.component.search.SearchActivity
import com.umeng.analytics.MobclickAgent

class BookRecommendFragment : Fragment(), BackgroundStyler {

    private var rootView: View? = null
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mToolBar: Toolbar
    private lateinit var mTopPanel: View

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return BookRecommendFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("jingxuan")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the first call inflates and wires the views; the null check keeps the menu,
        // listener and adapter from being set twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bookrecommend_frag, container, false)
            mTabLayout = rootView!!.findViewById(R.id.recommend_type_tab)
            mToolBar = rootView!!.findViewById(R.id.toolbar)
            mViewPager = rootView!!.findViewById(R.id.recommend_pager)
            mTopPanel = rootView!!.findViewById(R.id.recommend_top_panel)
            mToolBar.inflateMenu(R.menu.recommend)
            mToolBar.setOnMenuItemClickListener(RecommendMenuListener())
            // The true flag makes the tabs follow adapter changes, so setting the adapter on the
            // next lines still fills the tabs.
            mTabLayout.setupWithViewPager(mViewPager, true)
            mViewPager.adapter = RecommendPagerAdapter(childFragmentManager)
            // A limit of 2 covers both pages, so neither page's view is released when swiping
            // between them.
            mViewPager.offscreenPageLimit = 2
        }
        return rootView!!
    }

    private inner class RecommendMenuListener : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // Every menu item is reported as handled, but only the search item does anything.
            if (item.itemId == R.id.recommend_search) {
                SearchActivity.start(requireContext())
            }
            return true
        }
    }

    override fun applyBackground(drawable: GradientDrawable) {
        mTopPanel.background = drawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The root view is cached across view recreation, so detach it from its old parent
        val parent = rootView!!.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("jingxuan")
    }
}
