package com.norleren.comic.app.component.bookshelf

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.r
import com.norleren.comic.app.component.bookshelf.downloadlog.DownloadLogFragment
import com.norleren.comic.app.component.bookshelf.history.HistoryFragment
import com.norleren.comic.app.component.bookshelf.shelf.ShelfFragment

class ShelfPagerAdapter (fm: FragmentManager) : r(fm) {

    /**
     * Order must match the positions below. The page count comes from this list, and any index
     * past 1 builds a DownloadLogFragment.
     */
    var titles = arrayListOf("书架", "历史","下载")

    override fun c(): Int = titles.size

    override fun a(position: Int): Fragment {
        var fragment: AbsShelfFragment? = null
        when (position) {
            0 -> fragment = ShelfFragment()
            1 -> fragment = HistoryFragment()
            else -> fragment = DownloadLogFragment()
        }
        // Every branch assigns, so this never throws.
        return fragment!!
    }

    override fun b(position: Int): CharSequence? = titles[position]
}
