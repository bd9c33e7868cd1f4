/*
 * Copies payCount, paySum and size from a PaySummary into a PayStats domain model unchanged.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.PayStats
import com.norleren.comic.dto.PaySummary

object NoticeMapper {
    fun toDomain(dto: PaySummary) = PayStats(
        payCount = dto.payCount,
        paySum = dto.paySum,
        size = dto.size
    )
}
