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
    /** 阅读记录是否已经同步到服务器  */
    private val isSynced: Boolean,
    /** 最后阅读进度  */
    private val progress: Int,
    /** 是否已从书架移除  */
    val isDeleted: Boolean,
    /** 目录排序  */
    val sortOrder: Int,
    /** 是否已收藏  */
    val isFavorite: Boolean
) {
    /** 漫画阅读状态  */
    var status: ReadingStatus? = null

    /** Catalog order for the chapter request: empty for ascending, else the sort order. */
    val orderFlag: String
        get() = if (sortOrder == 0) "" else sortOrder.toString()

    /** Whether the reading record was synced to the server. */
    val synced: Boolean
        get() = isSynced

    /** Whether the book is on the shelf. */
    val favorite: Boolean
        get() = isFavorite


    /**
     * Defaults for a book with no reading record: empty strings, zero times and progress, all
     * flags false; status stays null.
     */
    constructor(book: Book) : this(book,"",0, "",0L,0L,false,0,false,0,false )


}
