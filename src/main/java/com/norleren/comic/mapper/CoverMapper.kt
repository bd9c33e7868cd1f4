/*
 * Wraps the count from a BookCount in a Counter domain model.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Counter
import com.norleren.comic.dto.BookCount

object CoverMapper {
    fun toDomain(dto: BookCount) = Counter(
        count = dto.count
    )
}
