package com.norleren.comic.app.component.search

import a.a.d.e_2

class SearchKeywordConsumer(private val activity: SearchActivity) : e_2 {
    override fun a(t: Any) {
        val text = (t as CharSequence).toString()

        (activity.supportFragmentManager.findFragmentByTag(SearchFragment.TAG) as SearchFragment?)?.apply {
            initialized = true

            presenter.keywordSubject.onNext(text)
            mStatusLayout.setStatus(0)
        }
    }
}
