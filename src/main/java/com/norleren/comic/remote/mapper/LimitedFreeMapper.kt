/*
 * Copies the free value and time of a limited-free response into the FreeLimit DTO.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.FreeLimit
import com.norleren.comic.remote.model.LimitedFreeModel

object LimitedFreeMapper {
    fun map(type: LimitedFreeModel): FreeLimit =
        FreeLimit(
            free = type.free,
            time = type.time,
        )
}
