/*
 * Extracts the orderId from an OrderRef; getPayUrl passes it to fetchPayUrl.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.OrderRef
import io.reactivex.functions.Function

object OrderIdMapper : Function<OrderRef, String> {

    override fun apply(t: OrderRef): String = t.orderId
}
