/*
 * Immutable record of one spend: coin and premium amounts tied to a book and a chapter.
 */
package com.norleren.comic.dto

data class ConsumeRecord(
    val id: Int,
    val userId: Int,
    val time: String,
    val coin: Int,
    val premium: Int,
    val bookId: Int,
    val chapterId: Int,
    val bookName: String,
    val chapterTitle: String,
)
