/*
 * Immutable value holding one banner's title, describe text, cover and url.
 */
package com.norleren.comic.dto

data class AdBanner(
    val title: String,
    val describe: String,
    val cover: String,
    val url: String,
)
