package com.norleren.comic.remote.model

/**
 * A book-store banner.
 */
data class BannerModel(
        val id: Int = 0,
        val type: String = "",
        val url: String = "",
        val cover: String = "",
        val desc: String = ""
)
