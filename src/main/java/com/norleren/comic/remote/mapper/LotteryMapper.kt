/*
 * Copies the premium value and list of a lottery response into the PremiumList DTO.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.PremiumList
import com.norleren.comic.remote.model.LotteryModel

object LotteryMapper {
    fun map(type: LotteryModel): PremiumList =
        PremiumList(
            premium = type.premium,
            list = type.list,
        )
}
