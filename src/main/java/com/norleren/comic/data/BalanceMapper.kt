package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.data.dto.Balance
import com.norleren.comic.mapper.TagMapper

/**
 * Balance 转换
 */
internal object BalanceMapper : Function<Balance, com.norleren.comic.domain.model.Balance> {
    override fun apply(t: Balance): com.norleren.comic.domain.model.Balance {
        // Delegates the whole DTO Balance to TagMapper, with no extra handling.
        return TagMapper.toDomain(t)
    }
}
