/*
 * Takes emitted text and, if a SearchFragment is found under its tag, marks it initialized, pushes
 * the text into its presenter's keyword subject and shows loading.
 */
package com.norleren.comic.app.component.search

import io.reactivex.functions.Consumer
import com.norleren.comic.app.widget.StatusLayout

class SearchKeywordConsumer(private val activity: SearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val text = (t as CharSequence).toString()

        (activity.supportFragmentManager.findFragmentByTag(SearchFragment.TAG) as SearchFragment?)?.apply {
            initialized = true

            presenter.keywordSubject.emit(text)
            mStatusLayout.setStatus(StatusLayout.STATUS_LOADING)
        }
    }
}
