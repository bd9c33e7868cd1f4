package com.norleren.comic.dto

/**
 * One download row (table `download`): a chapter of a book queued or saved for offline reading.
 * status: 0 waiting, 1 downloading, 2 paused, 3 completed; progress/total count pages; size is
 * the bytes on disk.
 */
data class BannerDto(
    val bookId: Int,
    val chapterId: Int,
    val seqNo: Int,
    val status: Int,
    val progress: Int,
    val total: Int,
    val size: Int
) {
    /** The row's id as its readers (getDownloadIds) take it: the chapter's id. */
    val id: Int get() = chapterId
}
