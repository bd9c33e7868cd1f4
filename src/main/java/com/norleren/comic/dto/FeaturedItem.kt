/*
 * Featured entry with an id, type, url, cover and desc.
 */
package com.norleren.comic.dto

data class FeaturedItem(
    val id: Int,
    val type: String,
    val url: String,
    val cover: String,
    val desc: String,
) {
    /**
     * Private no-argument constructor that fills in 0 and empty strings; it is reachable only
     * inside the class or by reflection.
     */
    private constructor() : this(0, "", "", "", "")
}
