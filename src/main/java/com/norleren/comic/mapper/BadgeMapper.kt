/*
 * Copies premium and list unchanged from a PremiumList into a PriceList domain model.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.dto.PremiumList

object BadgeMapper {
    fun toDomain(dto: PremiumList) = PriceList(
        premium = dto.premium,
        list = dto.list
    )
}
