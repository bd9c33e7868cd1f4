/*
 * An entrance item with id, type, url, cover and a private description.
 */
package com.norleren.comic.domain.model

class Entrance(
    /** 当前项目的ID  */
    val id: Int,
    /**
     * 类型
     */
    val type: String,
    val url: String,
    val cover: String,
    private val desc: String
) {

    /**
     * Private no-argument form; every field becomes 0 or an empty string.
     */
    private constructor() : this(0, "", "", "", "")
}
