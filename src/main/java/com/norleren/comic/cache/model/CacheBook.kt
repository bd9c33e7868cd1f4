/*
 * Keeps one book's catalog details together with per-user reading state, such as the last chapter
 * read, the reader position, and the favorite and deleted flags.
 */
package com.norleren.comic.cache.model

/**
 * As a data class it gets equality and hashing over all thirty-one properties, plus copy(). Since
 * every property is a val, a change means building a new instance with copy(). With every default
 * in place, a bare CacheBook() holds zeros, empty strings and false.
 */
data class CacheBook(
    val id: Int = 0,
    val name: String = "",
    val cover: String = "",
    val bigCover: String = "",
    val bigCover2: String = "",
    val status: Int = 0,
    val updateTime: String = "",
    val authorName: String = "",
    val authorId: Int = 0,
    val category: String = "",
    val subcategory: String = "",
    val intro: String = "",
    val price: Int = 0,
    val chapterCount: Int = 0,
    val wordsCount: Int = 0,
    val subscribe: Boolean = false,
    val lastReadTime: String = "",
    val lastChapterId: Int = 0,
    val lastChapterTitle: String = "",
    val voteNumber: Int = 0,
    val tags: String = "",
    val lastReadChapter: Int = 0,
    val lastReadChapterTitle: String = "",
    val lastReaderPosition: Long = 0,
    val chapterUpdateTime: Long = 0,
    val localUpdateTime: Long = 0,
    val autoSubscribe: Boolean = false,
    val dirty: Int = 0,
    val favorite: Boolean = false,
    val newUpdate: Int = 0,
    val deleted: Boolean = false
)
