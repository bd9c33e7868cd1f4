/*
 * Maps banner items field by field between CacheBanner and FeaturedItem in both directions, and no
 * field is dropped either way.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheBanner
import com.norleren.comic.dto.FeaturedItem

/**
 * 轮播图转换器
 */
internal object BannerConverter {
    @JvmStatic
    fun toEntity(cache: CacheBanner): FeaturedItem = FeaturedItem(
        id = cache.id,
        type = cache.type,
        url = cache.url,
        cover = cache.cover,
        desc = cache.desc
    )

    /**
     * The five values are passed by position, so they must stay in the same order as the
     * CacheBanner constructor's parameters.
     */
    @JvmStatic
    fun toCache(dto: FeaturedItem): CacheBanner = CacheBanner(
        dto.id,
        dto.type,
        dto.url,
        dto.cover,
        dto.desc
    )
}
