/*
 * Converts a navigation model into a NavItem, copying id, title, url, icon and appLink under the
 * same names.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.NavItem
import com.norleren.comic.remote.model.NavigationModel

object NavigationMapper {
    fun map(type: NavigationModel): NavItem =
        NavItem(
            id = type.id,
            title = type.title,
            url = type.url,
            icon = type.icon,
            appLink = type.appLink,
        )
}
