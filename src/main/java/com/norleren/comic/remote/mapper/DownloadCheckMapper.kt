/*
 * Copies the payCount, paySum and size of a download check response into the PaySummary DTO.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.PaySummary
import com.norleren.comic.remote.model.DownloadCheckModel

object DownloadCheckMapper {
    fun map(type: DownloadCheckModel): PaySummary =
        PaySummary(
            payCount = type.payCount,
            paySum = type.paySum,
            size = type.size,
        )
}
