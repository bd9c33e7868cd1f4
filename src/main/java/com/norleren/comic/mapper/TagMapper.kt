/*
 * Copies premium and coin from a DtoBalance into a domain Balance, unconverted.
 */
package com.norleren.comic.mapper

import com.norleren.comic.data.dto.DtoBalance
import com.norleren.comic.domain.model.Balance

object TagMapper {
    fun toDomain(dto: DtoBalance) = Balance(
        premium = dto.premium,
        coin = dto.coin
    )
}
