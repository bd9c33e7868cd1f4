/*
 * Ignores the emitted value and saves the edit text's current contents to the search history.
 */
package com.norleren.comic.app.component.search

import io.reactivex.functions.Consumer

class SearchSubmitConsumer2(private val activity: SearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val text = activity.mEditText.text.toString()
        // for search history
        activity.presenter.searchCase.repository.addSearchHistory(text)
    }
}
