package com.norleren.comic.app.component.bookshelf

import android.support.v4.view.ViewPager

internal class PageChangeListener (private val fragment: BookshelfFragment) : ViewPager.OnPageChangeListener {

    override fun a(state: Int) {
    }

    override fun b(position: Int) {
        fragment.run {
            // Runs before currentPage changes, so edit mode ends on the page being left.
            resetEditor()
            currentPage = position
        }
    }

    override fun a(position: Int, positionOffset: Float) {
    }
}
