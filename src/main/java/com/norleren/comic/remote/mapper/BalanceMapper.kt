/*
 * Copies the premium and coin amounts of a balance response into the Balance DTO unchanged.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.Balance
import com.norleren.comic.remote.model.BalanceModel

object BalanceMapper {
    fun map(type: BalanceModel): Balance =
        Balance(
            premium = type.premium,
            coin = type.coin,
        )
}
