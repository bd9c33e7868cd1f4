/*
 * Copies free and time from a FreeLimit into a TimeLimit domain model.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.TimeLimit
import com.norleren.comic.dto.FreeLimit

object LabelMapper {
    fun toDomain(dto: FreeLimit) = TimeLimit(
        free = dto.free,
        time = dto.time
    )
}
