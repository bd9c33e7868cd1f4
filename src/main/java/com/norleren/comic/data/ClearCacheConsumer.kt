package com.norleren.comic.data

import io.reactivex.functions.Consumer

/**
 * Empties the shelf in the cache on every received item and ignores the item's value.
 */
class ClearCacheConsumer<T>(private val repository: BookDataRepository) : Consumer<T> {
    @Throws(Exception::class)
    override fun accept(t: T) {
        repository.factory.cache.clearShelf()
    }
}
