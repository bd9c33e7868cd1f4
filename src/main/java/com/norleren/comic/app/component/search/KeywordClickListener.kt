package com.norleren.comic.app.component.search

import android.view.View

class KeywordClickListener(private val hintFragment: SearchHintFragment, private val keyword: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every click removes from the search history the keyword fixed when this listener was built.
        hintFragment.presenter.removeHistoryKeyword(keyword)
    }
}
