package com.norleren.comic.domain.model

/**
 * 目录章节
 */
class Chapter(
    val bookId: Int,
    /** 章节ID  */
    val chapterId: Int,
    /** 章节标题  */
    val title: String,
    /** 图片列表  */
    val content: List<PageImage>?,
    /** 图片的公告  */
    private val note: String?,
    /** 章节类型  */
    private val type: Int,
    /** 图片的数量  */
    private val wordCount: Int,
    /** 是否 vip 章节  */
    val vip: Int,
    /** 发表时间年月  */
    private val pubtime: String,
    /** 章节序号  */
    val code: Int,
    /** 图片尺寸端  */
    private val size: Int
) {
    /** 是否已购买  */
    var isPurchased: Boolean
        get() = purchased
        set(value) {
            purchased = value
        }

    /** Same flag as isPurchased, under the name the catalog screens use (Java reads it as a field). */
    @JvmField
    var purchased: Boolean = false

}
