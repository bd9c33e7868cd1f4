/*
 * Supplies the two recommendation pages: position 0 creates a BoutiqueFragment, and any other
 * position creates a BookStoreFragment. Tab titles come from mTypes by position, and its size of 2
 * sets the page count.
 */
package com.norleren.comic.app.component.bookrecommend

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.norleren.comic.app.component.bookrecommend.boutique.BoutiqueFragment
import com.norleren.comic.app.component.bookrecommend.bookstore.BookStoreFragment

class RecommendPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mTypes = arrayListOf("精品", "推荐")

    override fun getItem(position: Int): Fragment {
        return if (position == 0) BoutiqueFragment() else BookStoreFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTypes[position]
    }

    override fun getCount(): Int {
        return mTypes.size
    }
}
