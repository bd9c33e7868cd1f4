/*
 * Reacts to page changes by turning off edit mode on the page being left, then recording the new
 * position as the host's current page.
 */
package com.norleren.comic.app.component.bookshelf

import android.support.v4.view.ViewPager

internal class PageChangeListener (private val fragment: BookshelfFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        fragment.run {
            resetEditor()
            currentPage = position
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
}
