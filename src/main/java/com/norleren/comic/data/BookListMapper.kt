package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.data.dto.Order
import com.norleren.comic.mapper.ScheduleMapper

/**
 * 历史消费转换
 */
internal object BookListMapper : Function<List<Order>, List<com.norleren.comic.domain.model.Order>> {
    override fun apply(t: List<Order>): List<com.norleren.comic.domain.model.Order> {
        // One domain Order per DTO, in input order, so empty input gives an empty list.
        return t.map { ScheduleMapper.toDomain(it) }.toMutableList()
    }
}
