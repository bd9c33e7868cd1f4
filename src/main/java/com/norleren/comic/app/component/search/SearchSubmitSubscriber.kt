package com.norleren.comic.app.component.search

import io.reactivex.functions.Consumer

/**
 * The keyboard's search action on [SearchActivity]: saves the entered text to the search
 * history (the work of [SearchSubmitConsumer2]), after SearchSubmitConsumer has shown the results.
 */
class SearchSubmitSubscriber(activity: SearchActivity) : Consumer<Any> by SearchSubmitConsumer2(activity)
