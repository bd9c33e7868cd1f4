package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of comment.
 */
data class PostCommentModel(
        @Json(name = "book_id") val bookId: Int,
        @Json(name = "chapter_id") val chapterId: Int,
        @Json(name = "comment_type") val type: Int,
        @Json(name = "comment_content") val content: String
)
