/*
 * Describes one page image by url, index, height and width.
 */
package com.norleren.comic.dto

data class PageImage(
    val url: String,
    val index: Int,
    val height: Int,
    val width: Int,
)
