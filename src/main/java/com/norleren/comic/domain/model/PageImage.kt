package com.norleren.comic.domain.model

/**
 * 章节里的图片（漫画图片）
 */
class PageImage(
    /** 图片路径  */
    val url: String,
    /** 图片序列  */
    private val index: Int,
    /** 图片高度  */
    val height: Int,
    /** 图片的宽度  */
    val width: Int
)
