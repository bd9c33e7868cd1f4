/*
 * Converts a store recommendation group between CacheStoreRecommend and BookGroup. It copies the
 * group's id, name, type, limitFree and limitTime, and maps each book through StoreBookConverter.
 * The book list keeps its order, and that converter's uneven field handling applies to every
 * entry.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheStoreRecommend
import com.norleren.comic.dto.BookGroup

internal object StoreRecommendConverter {
    @JvmStatic
    fun toEntity(cache: CacheStoreRecommend): BookGroup = BookGroup(
        id = cache.id,
        name = cache.name,
        type = cache.type,
        limitFree = cache.limitFree,
        limitTime = cache.limitTime,
        books = cache.books.map { StoreBookConverter.toEntity(it) }
    )

    @JvmStatic
    fun toCache(dto: BookGroup): CacheStoreRecommend = CacheStoreRecommend(
        id = dto.id,
        name = dto.name,
        type = dto.type,
        limitFree = dto.limitFree,
        limitTime = dto.limitTime,
        books = dto.books.map { StoreBookConverter.toCache(it) }
    )
}
