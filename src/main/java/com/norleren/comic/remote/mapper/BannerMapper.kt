/*
 * Turns a banner model into a FeaturedItem, copying id, type, url, cover and desc under the same
 * names.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.remote.model.BannerModel

object BannerMapper {
    fun map(type: BannerModel): FeaturedItem =
        FeaturedItem(
            id = type.id,
            type = type.type,
            url = type.url,
            cover = type.cover,
            desc = type.desc,
        )
}
