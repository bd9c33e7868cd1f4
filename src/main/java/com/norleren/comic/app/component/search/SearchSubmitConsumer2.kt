package com.norleren.comic.app.component.search

import a.a.d.e_2

class SearchSubmitConsumer2(private val activity: SearchActivity) : e_2 {
    override fun a(t: Any) {
        // The emitted value is ignored, and the text is read from the edit field.
        val text = activity.mEditText.text.toString()
        // for search history
        activity.presenter.searchCase.repository.saveHistory(text)
    }
}
