package com.norleren.comic.domain.model

/**
 * 启动页目录项目
 */
class Menu2(
    /** 目录id  */
    private val id: Int,
    /**
     * 标题
     */
    private val title: String,
    /**
     * 浏览链接
     */
    val url: String,
    /**
     * 目录图标的 url
     */
    val icon: String,
    /**
     * 应用链接
     */
    val appLink: String
) {

    /**
     * Private default: id 0 and every string empty; only this class can call it.
     */
    private constructor() : this(0, "", "", "", "")

}
