/*
 * Copies the id and orderId of an order response into the OrderRef DTO.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.OrderRef
import com.norleren.comic.remote.model.OrderModel

object OrderMapper {
    fun map(type: OrderModel): OrderRef =
        OrderRef(
            id = type.id,
            orderId = type.orderId,
        )
}
