/*
 * Stores each received item as a page of bookId through the repository's cache. The item is cast
 * to Chapter, so any other type throws ClassCastException.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import io.reactivex.functions.Consumer

class SaveChapterConsumer<T>(private val repository: BookDataRepository, private val bookId: Int) : Consumer<T> {
    override fun accept(t: T) {
        repository.factory.cache.savePageFile(bookId, t as Chapter)
    }
}
