/*
 * Converts a payment model into the Order DTO, copying each of its eleven fields under the same
 * names: id, orderId, order type, user id, fee, coin and premium amounts, the create and modify
 * times, channelId and status.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.Order
import com.norleren.comic.remote.model.PaymentModel

object PaymentMapper {
    fun map(type: PaymentModel): Order =
        Order(
            id = type.id,
            orderId = type.orderId,
            orderType = type.orderType,
            userId = type.userId,
            orderFee = type.orderFee,
            coin = type.coin,
            premium = type.premium,
            createTime = type.createTime,
            modifyTime = type.modifyTime,
            channelId = type.channelId,
            status = type.status,
        )
}
