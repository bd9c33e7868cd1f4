/*
 * Copies id, type, url, cover and desc from a FeaturedItem into an Entrance domain model without
 * converting any value.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.dto.FeaturedItem

object AuthorMapper {
    fun toDomain(dto: FeaturedItem) = Entrance(
        id = dto.id,
        type = dto.type,
        url = dto.url,
        cover = dto.cover,
        desc = dto.desc
    )
}
