/*
 * Converts an advertising model from the API into the AdBanner DTO, copying title, describe, cover
 * and url unchanged.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.AdBanner
import com.norleren.comic.remote.model.AdvertisingModel

object AdvertisingMapper {
    fun map(type: AdvertisingModel): AdBanner =
        AdBanner(
            title = type.title,
            describe = type.describe,
            cover = type.cover,
            url = type.url,
        )
}
