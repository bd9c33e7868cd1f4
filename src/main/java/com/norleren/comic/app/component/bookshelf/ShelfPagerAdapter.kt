/*
 * Supplies the bookshelf pager with three shelf pages, creating each by position and naming it
 * from the titles list.
 */
package com.norleren.comic.app.component.bookshelf

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.norleren.comic.app.component.bookshelf.downloadlog.DownloadLogFragment
import com.norleren.comic.app.component.bookshelf.history.HistoryFragment
import com.norleren.comic.app.component.bookshelf.shelf.ShelfFragment

class ShelfPagerAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Its size sets the page count and the number of tabs the host styles.
     */
    var titles = arrayListOf("书架", "历史","下载")

    override fun getCount(): Int = titles.size

    /**
     * Position 0 gives the shelf, 1 the history, and any other position the download log, so the
     * result is never null.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: AbsShelfFragment? = null
        when (position) {
            0 -> fragment = ShelfFragment()
            1 -> fragment = HistoryFragment()
            else -> fragment = DownloadLogFragment()
        }
        return fragment!!
    }

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
