package com.norleren.comic.remote.model

/**
 * One page image of a chapter.
 */
data class PageModel(
        val url: String = "",
        val index: Int = 0,
        val height: Int = 0,
        val width: Int = 0
)
