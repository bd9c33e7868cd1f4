/*
 * Copies the four advertising fields one to one between CacheAdvertising and AdBanner in both
 * directions, so a round trip keeps every field.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheAdvertising
import com.norleren.comic.dto.AdBanner

internal object AdvertisingConverter {
    @JvmStatic
    fun toEntity(cache: CacheAdvertising): AdBanner = AdBanner(
        title = cache.title,
        describe = cache.describe,
        cover = cache.cover,
        url = cache.url
    )

    @JvmStatic
    fun toCache(dto: AdBanner): CacheAdvertising = CacheAdvertising(
        title = dto.title,
        describe = dto.describe,
        cover = dto.cover,
        url = dto.url
    )
}
