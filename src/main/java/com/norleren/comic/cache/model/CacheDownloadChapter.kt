package com.norleren.comic.cache.model

/**
 * One row of download: the download state of a chapter (status 0 waiting, 1 downloading,
 * 2 paused, 3 completed).
 */
data class CacheDownloadChapter(
    val bookId: Int,
    val chapterId: Int,
    val seqNo: Int,
    val status: Int,
    val progress: Int,
    val total: Int,
    val totalSize: Int
) {
    val size: Int
        get() = totalSize
}
