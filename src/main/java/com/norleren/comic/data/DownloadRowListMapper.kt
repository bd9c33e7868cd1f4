/*
 * Wraps BannerMapper in RxJava's Function type so a repository can pass it straight to map on a
 * stream of download rows.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.BannerDto
import com.norleren.comic.mapper.BannerMapper
import com.norleren.comic.domain.model.Banner2
import io.reactivex.functions.Function

/**
 * Converts each BannerDto to Banner2, keeping list order.
 */
object DownloadRowListMapper : Function<List<BannerDto>, List<Banner2>> {

    /**
     * An empty input list gives an empty result.
     */
    override fun apply(t: List<BannerDto>): List<Banner2> =
        t.map { BannerMapper.fromEntity(it) }
}
