package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.data.dto.ConsumeRecord
import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.mapper.SeriesMapper

internal object CoinCostListMapper : Function<List<ConsumeRecord>, List<CoinCost>> {
    override fun apply(t: List<ConsumeRecord>): List<CoinCost> {
        // Maps each record one-to-one in order, so an empty input gives an empty list.
        return t.map { SeriesMapper.toDomain(it) }.toMutableList()
    }
}
