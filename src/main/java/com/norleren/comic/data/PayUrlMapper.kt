/*
 * Returns the OrderRef's orderId, which getPayResult passes to fetchPayResult.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.OrderRef
import io.reactivex.functions.Function

object PayUrlMapper : Function<OrderRef, String> {

    override fun apply(t: OrderRef): String = t.orderId
}
