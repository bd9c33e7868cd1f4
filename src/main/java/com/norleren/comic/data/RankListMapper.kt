package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.dto.ReadCost
import com.norleren.comic.mapper.RankingMapper

/**
 * 历史经费转换
 */
internal object RankListMapper : Function<List<ReadCost>, List<com.norleren.comic.domain.model.ConsumeRecord>> {
    override fun apply(t: List<ReadCost>): List<com.norleren.comic.domain.model.ConsumeRecord> {
        // One domain ConsumeRecord per ReadCost, in input order, so empty input gives an empty
        // list.
        return t.map { RankingMapper.toDomain(it) }.toMutableList()
    }
}
