package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.dto.BannerDto

object BannerMapper {
    /**
     * Copies each BannerDto field unchanged, including sort and type.
     */
    fun toDomain(dto: BannerDto) = Banner2(
        id = dto.id,
        title = dto.title,
        describe = dto.describe,
        cover = dto.cover,
        url = dto.url,
        sort = dto.sort,
        type = dto.type
    )
}
