package com.norleren.comic.domain.model

import java.io.Serializable

/**
 * 漫画简介
 */
class Book(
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
    val bookStatus: Int
) : Serializable {
    /** The book id under the name the screens use (Java reads it as a field). */
    @JvmField
    val bookId: Int = id
}
