package com.norleren.comic.domain.model

/**
 * 漫画归档
 */
class BookProgress(
    /** 漫画简介  */
    val book: Book,
    /** 最后阅读时间  */
    val lastReadTime: String,
    /** 最后阅读目录ID  */
    val lastReadChapter: Int,
    /** 最后阅读目录标题  */
    val lastReadChapterTitle: String,
    /** 最后阅读开始时间  */
    private val startTime: Long,
    /** 最后阅读结束时间  */
    private val endTime: Long,
    /** 是否自动订阅  */
    private val isAutoSubscribe: Boolean,
    /** 最后阅读进度  */
    private val progress: Int,
    /** 是否已从书架移除  */
    val isDeleted: Boolean,
    /** 是否有更新  */
    val newUpdate: Int,
    /** 是否已收藏  */
    val isFavorite: Boolean
) {
    /** 漫画阅读状态  */
    var status: ReadingStatus? = null

    /** Catalog order for the chapter request: empty for ascending, else the new-update flag. */
    val orderFlag: String
        get() = if (newUpdate == 0) "" else newUpdate.toString()

    /** Whether auto-subscribe is on for the book. */
    val autoSubscribe: Boolean
        get() = isAutoSubscribe

    /** Whether the book is on the shelf. */
    val favorite: Boolean
        get() = isFavorite


    /**
     * Defaults for a book with no reading record: empty strings, zero times and progress, all
     * flags false; status stays null.
     */
    constructor(book: Book) : this(book,"",0, "",0L,0L,false,0,false,0,false )


}
