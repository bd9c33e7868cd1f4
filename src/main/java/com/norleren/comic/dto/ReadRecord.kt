/*
 * Reading history entry: a Book with the last-read chapter and position, timing values and flag
 * fields.
 */
package com.norleren.comic.dto

data class ReadRecord(
    val book: Book,
    val lastReadTime: String,
    val lastReadChapterId: Int,
    val lastReadChapterTitle: String,
    val lastReadPosition: Long,
    val chapterUpdateTime: Long,
    val lastSyncMillis: Long,
    val autoSubscribe: Boolean,
    val dirty: Int,
    val favorite: Boolean,
    val newUpdate: Int,
    val deleted: Boolean,
) {
    /**
     * This property is lateinit and outside the constructor, so reading it before assignment
     * throws UninitializedPropertyAccessException; it is also excluded from equals, hashCode and
     * copy.
     */
    lateinit var progress: ReadProgress
}
