/*
 * Immutable record of one book's descriptive, pricing, chapter, cover and author fields.
 */
package com.norleren.comic.dto

/**
 * Every field is non-null; BookGroup and ReadRecord hold Books that cannot be null, while the Book
 * inside ReadCost may be null.
 */
data class Book(
    val id: Int,
    val name: String,
    val intro: String,
    val shortIntro: String,
    val tags: String,
    val price: Int,
    val updateTime: String,
    val chapterCount: Int,
    val latestChapterId: Int,
    val latestChapterName: String,
    val wordCount: Int,
    val category: String,
    val subCategory: String,
    val downloadable: Boolean,
    val cover: String,
    val bigCover: String,
    val bigCover2: String,
    val voteCount: Int,
    val wholeSubscribe: Int,
    val readNum: Int,
    val label: String,
    val authorName: String,
    val authorId: Int,
    val bookStatus: Int,
)
