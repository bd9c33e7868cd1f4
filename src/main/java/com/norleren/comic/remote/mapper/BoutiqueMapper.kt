/*
 * Builds HomeData from a boutique response by mapping each advertising entry and each choiceness
 * entry, keeping list order.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.HomeData
import com.norleren.comic.remote.model.BoutiqueModel

object BoutiqueMapper {
    fun map(type: BoutiqueModel): HomeData =
        HomeData(
            advertising = type.advertising.map { AdvertisingMapper.map(it) },
            choiceness = type.choiceness.map { ChoicenessMapper.map(it) },
        )
}
