/*
 * One chapter of a book, optionally carrying its page images in content.
 */
package com.norleren.comic.dto

/**
 * The var fields are mutable, so changing them changes equals and hashCode results.
 */
data class Chapter(
    val bookId: Int,
    val chapterId: Int,
    val title: String,
    val content: List<PageImage>?,
    val note: String?,
    var type: Int,
    var wordCount: Int,
    var vip: Int,
    var pubTime:String,
    var code: Int,
    val size: Int,
)
