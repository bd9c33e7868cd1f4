package com.norleren.comic.app.component.bookshelf

import android.view.View

internal class EditorClickListener (private val fragment: BookshelfFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no books on the current page, the toggle is undone; otherwise edit mode
        // follows it.
        if (fragment.findShelfFragment(fragment.currentPage).getBookCount() == 0){
            fragment.editor.isChecked = false
        }else {
            fragment.findShelfFragment(fragment.currentPage).setEditMode(fragment.editor.isChecked)
        }
    }
}
