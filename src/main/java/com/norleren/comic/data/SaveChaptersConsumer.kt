/*
 * Casts each received item to a list of Book and adds every entry to the cache shelf with false as
 * the flag, as getHistory does inline.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.Book
import io.reactivex.functions.Consumer

class SaveChaptersConsumer<T>(private val repository: BookDataRepository) : Consumer<T> {
    override fun accept(t: T) {
        (t as List<Book>).map {
            repository.factory.cache.addToShelf(it, false)
        }
    }
}
