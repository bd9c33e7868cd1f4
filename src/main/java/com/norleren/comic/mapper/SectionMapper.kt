/*
 * Assembles HomeData from DtoHomeData, converting advertising entries with ImageMapper and
 * choiceness entries with EpisodeMapper; empty input lists give empty output lists.
 */
package com.norleren.comic.mapper

import com.norleren.comic.data.dto.DtoHomeData
import com.norleren.comic.domain.model.BookCover
import com.norleren.comic.domain.model.HomeData

object SectionMapper {
    fun toDomain(dto: DtoHomeData): HomeData {
        return HomeData(
            advertising = dto.advertising.map { ImageMapper.toDomain(it) },
            choiceness = dto.choiceness.map { EpisodeMapper.toDomain(it) } as ArrayList<BookCover>
        )
    }
}
