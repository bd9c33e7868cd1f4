/*
 * Copies title, describe, cover and url from an AdBanner into a Banner; SectionMapper uses it for
 * advertising entries.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Banner
import com.norleren.comic.dto.AdBanner

object ImageMapper {
    fun toDomain(dto: AdBanner) = Banner(
        title = dto.title,
        describe = dto.describe,
        cover = dto.cover,
        url = dto.url
    )
}
