/*
 * Recommended book entry, listed in HomeData's choiceness field.
 */
package com.norleren.comic.dto

data class RecommendedBook(
    val id: Int,
    val chapterId: Int,
    val bookName: String,
    val bookIntro: String,
    val cover: String,
    val bigCover: String,
    val bigCover2: String,
    val bookChapters: Int,
) {
    /**
     * Private no-argument constructor that sets every number to 0 and every string to empty; it is
     * callable only within the class or by reflection.
     */
    private constructor() : this(0, 0, "", "", "", "", "", 0)
}
