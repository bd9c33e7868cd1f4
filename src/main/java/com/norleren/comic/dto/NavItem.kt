/*
 * Navigation entry with an id, title, url, icon and appLink.
 */
package com.norleren.comic.dto

data class NavItem(
    val id: Int,
    val title: String,
    val url: String,
    val icon: String,
    val appLink: String,
)
