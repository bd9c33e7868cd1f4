/*
 * Copies url, index, height and width of one page image into the domain PageImage; DetailMapper
 * applies it to each chapter page.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.PageImage

object ImageSetMapper {
    fun toDomain(dto: com.norleren.comic.data.dto.PageImage): PageImage {
        return PageImage(
            url = dto.url,
            index = dto.index,
            height = dto.height,
            width = dto.width
        )
    }
}
