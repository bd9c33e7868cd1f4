/*
 * Returns the OrderRef's orderId, which getPayParams then passes to fetchPayParams.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.OrderRef
import io.reactivex.functions.Function

object PrepayIdMapper : Function<OrderRef, String> {

    override fun apply(t: OrderRef): String = t.orderId
}
