package com.norleren.comic.data

import com.norleren.comic.dto.WxPayRequest
import com.norleren.comic.mapper.PaymentMapper
import com.norleren.comic.domain.model.PayParams
import io.reactivex.functions.Function

/**
 * Converts a WxPayRequest into domain PayParams through PaymentMapper.
 */
object PaymentResultMapper : Function<WxPayRequest, PayParams> {

    override fun apply(t: WxPayRequest): PayParams = PaymentMapper.toDomain(t)
}
