package com.norleren.comic.remote.model

/**
 * An advertising entry of the boutique list.
 */
data class AdvertisingModel(
        val title: String = "",
        val describe: String = "",
        val cover: String = "",
        val url: String = ""
)
