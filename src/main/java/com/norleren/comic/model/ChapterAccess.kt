/*
 * Carries a chapter's name, login flag, and price, coin and premium values.
 */
package com.norleren.comic.model

class ChapterAccess(
        private val chapterId: Int,
        val chapterName: String,
        val isLogin: Boolean,
        val price: Int,
        val coin: Int,
        val premium: Int
)
