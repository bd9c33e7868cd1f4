/*
 * Cover card for a book with its ids, name, intro, cover images and chapter count.
 */
package com.norleren.comic.domain.model

/**
 * 漫画的封面
 */
class BookCover(
    val id: Int,
    private val chapterId: Int,
    val bookName: String,
    val bookIntro: String,
    private val cover: String,
    private val coverBg: String,
    val coverBg2: String,
    val bookChapters: Int
) {

    /**
     * Private no-argument form that sets every field to zero or an empty string.
     */
    private constructor() : this(0, 0, "", "", "", "", "", 0)

}
