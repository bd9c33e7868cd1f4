/*
 * Maps each ConsumptionDetail to a PremiumCost through the UserMapper from the data.mapper
 * package, not this package's UserMapper, returning a new mutable list in input order.
 */
package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.dto.ConsumptionDetail
import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.data.mapper.UserMapper

internal object CollectionListMapper : Function<List<ConsumptionDetail>, List<PremiumCost>> {
    override fun apply(t: List<ConsumptionDetail>): List<PremiumCost> {
        return t.map { UserMapper.toDomain(it) }.toMutableList()
    }
}
