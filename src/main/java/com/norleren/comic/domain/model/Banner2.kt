package com.norleren.comic.domain.model

/**
 * A chapter download row as the download screens show it.
 * status: 0 waiting, 1 downloading, 2 paused, 3 completed; progress of total pages; size in bytes.
 */
class Banner2(
    val bookId: Int,
    val chapterId: Int,
    val seqNo: Int,
    val status: Int,
    val progress: Int,
    val total: Int,
    val size: Int
) {
    /** The chapter number shown in the list ("第N话"). */
    val number: Int
        get() = seqNo

    /** The progress bar's maximum. */
    val maxProgress: Int
        get() = total
}
