/*
 * Converts one store recommendation group into a BookGroup, copying its fields and mapping each
 * book through BookMapper in the same order.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.BookGroup
import com.norleren.comic.remote.model.StoreRecommendModel

/**
 * 书店推荐数据映射
 */
object StoreRecommendMapper {
    @JvmStatic
    fun map(type: StoreRecommendModel) = BookGroup(
            id = type.id,
            name = type.name,
            type = type.type,
            limitFree = type.limitFree,
            limitTime = type.limitTime,
            books = type.books.map { BookMapper.map(it) }
    )
}
