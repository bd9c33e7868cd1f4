/*
 * Copies id, title, url, icon and appLink from a NavItem into a Menu2 navigation model.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Menu2
import com.norleren.comic.dto.NavItem

object ReviewMapper {
    fun toDomain(dto: NavItem) = Menu2(
        id = dto.id,
        title = dto.title,
        url = dto.url,
        icon = dto.icon,
        appLink = dto.appLink
    )
}
