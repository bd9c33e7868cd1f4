/*
 * Converts the cached home-page snapshot to HomeData and back. Each list element is mapped through
 * AdvertisingConverter or ChoicenessConverter, so list order and length are kept, and an empty
 * list stays empty.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheBoutique
import com.norleren.comic.dto.HomeData

internal object BoutiqueConverter {
    @JvmStatic
    fun toEntity(cache: CacheBoutique): HomeData {
        return HomeData(
            advertising = cache.advertising.map { AdvertisingConverter.toEntity(it) },
            choiceness = cache.choiceness.map { ChoicenessConverter.toEntity(it) }
        )
    }

    /**
     * Mirrors toEntity, using the same element-wise delegation in reverse.
     */
    @JvmStatic
    fun toCache(dto: HomeData): CacheBoutique {
        return CacheBoutique(
            advertising = dto.advertising.map { AdvertisingConverter.toCache(it) },
            choiceness = dto.choiceness.map { ChoicenessConverter.toCache(it) }
        )
    }
}
