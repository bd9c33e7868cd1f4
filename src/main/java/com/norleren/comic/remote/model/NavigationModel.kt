package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A book-store navigation entry.
 */
data class NavigationModel(
        val id: Int = 0,
        val title: String = "",
        val url: String = "",
        val icon: String = "",
        @Json(name = "app_link") val appLink: String = ""
)
