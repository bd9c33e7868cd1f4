/*
 * Copies a BannerDto's book, chapter, sequence and progress fields unchanged into a Banner2 domain
 * model.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.dto.BannerDto

object BannerMapper {
    fun toDomain(dto: BannerDto) = Banner2(
        bookId = dto.bookId,
        chapterId = dto.chapterId,
        seqNo = dto.seqNo,
        status = dto.status,
        progress = dto.progress,
        total = dto.total,
        size = dto.size
    )

    fun fromEntity(dto: BannerDto) = toDomain(dto)
}
