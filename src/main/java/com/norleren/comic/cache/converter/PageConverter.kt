/*
 * Copies one page image's url, index, height and width between CachePage and PageImage.
 * ChapterConverter applies it to each page in a chapter's content list.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CachePage
import com.norleren.comic.dto.PageImage

internal object PageConverter {
    @JvmStatic
    fun toEntity(cache: CachePage): PageImage = PageImage(
        url = cache.url,
        index = cache.index,
        height = cache.height,
        width = cache.width
    )

    @JvmStatic
    fun toCache(dto: PageImage): CachePage = CachePage(
        url = dto.url,
        index = dto.index,
        height = dto.height,
        width = dto.width
    )
}
