/*
 * Maps navigation items between CacheNavigation and NavItem field by field in both directions, so
 * every field, appLink included, survives a round trip.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheNavigation
import com.norleren.comic.dto.NavItem

internal object NavigationConverter {

    @JvmStatic
    fun toEntity(cache: CacheNavigation): NavItem = NavItem(
        id = cache.id,
        title = cache.title,
        url = cache.url,
        icon = cache.icon,
        appLink = cache.appLink
    )

    @JvmStatic
    fun toCache(dto: NavItem): CacheNavigation = CacheNavigation(
        id = dto.id,
        title = dto.title,
        url = dto.url,
        icon = dto.icon,
        appLink = dto.appLink,
    )
}
