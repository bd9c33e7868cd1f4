/*
 * Copies one ConsumptionDetail into a PremiumCost: id, costTime, costCoin, costPremium, and the
 * book's id and name.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.dto.ConsumptionDetail

object UserMapper {
    fun toDomain(dto: ConsumptionDetail) = PremiumCost(
        id = dto.id,
        costTime = dto.costTime,
        costCoin = dto.costCoin,
        costPremium = dto.costPremium,
        bookId = dto.bookId,
        bookName = dto.bookName
    )
}
