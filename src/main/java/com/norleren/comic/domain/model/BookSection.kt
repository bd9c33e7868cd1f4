package com.norleren.comic.domain.model

/**
 * 漫画分区
 */
class BookSection(
    private val id: Int,
    val name: String,
    /**
     * 分区类型
     */
    val type: Int,
    /**
     * 限时免费
     */
    val limitFree: Boolean,
    /**
     * 限时免费结束时间
     */
    val limitTime: Long,
    /**
     * 分区里的漫画列表
     */
    val books: List<Book>
)
