/*
 * Builds one comment-list page per title, passing the page index as the content type together with
 * the book id; the titles array sets both the page count and the tab labels.
 */
package com.norleren.comic.app.component.comment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CommentPagerAdapter(fm: FragmentManager, private val bookId: Int) :
    FragmentPagerAdapter(fm) {

    private var titles = arrayOf("全部", "书评", "章节说")

    override fun getItem(position: Int): Fragment {
        return CommentFragment2.newInstance(position, bookId)

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return titles.size
    }
}
