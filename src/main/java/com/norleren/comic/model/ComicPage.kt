/*
 * One page of a chapter: its URL, width, height and chapter and book ids.
 */
package com.norleren.comic.model

class ComicPage(
        val id: Int,
        val bookId: Int,
        val name: String,
        val url: String,
        val width: Int,
        val height: Int,
        private val vip: Boolean
)
