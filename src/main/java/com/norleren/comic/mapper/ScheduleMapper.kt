/*
 * Copies a data-layer Order into the domain Order field by field, leaving ids, fees, coin and
 * premium amounts, timestamps, channel and status unconverted.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Order

object ScheduleMapper {
    fun toDomain(dto: com.norleren.comic.data.dto.Order) = Order(
        id = dto.id,
        orderId = dto.orderId,
        orderType = dto.orderType,
        userId = dto.userId,
        orderFee = dto.orderFee,
        coin = dto.coin,
        premium = dto.premium,
        createTime = dto.createTime,
        modifyTime = dto.modifyTime,
        channelId = dto.channelId,
        status = dto.status
    )
}
