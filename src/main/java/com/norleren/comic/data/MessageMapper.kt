package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.dto.PremiumList
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.data.mapper.PriceMapper

internal object MessageMapper : Function<PremiumList, PriceList> {
    override fun apply(t: PremiumList): PriceList {
        // Delegates the whole PremiumList to PriceMapper, with no extra handling.
        return PriceMapper.toDomain(t)
    }
}
