/*
 * Converts one page model into a PageImage, copying its url, index, height and width;
 * ChapterMapper calls it once per page.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.PageImage
import com.norleren.comic.remote.model.PageModel

object PageMapper {
    fun map(type: PageModel): PageImage =
        PageImage(
            url = type.url,
            index = type.index,
            height = type.height,
            width = type.width,
        )
}
