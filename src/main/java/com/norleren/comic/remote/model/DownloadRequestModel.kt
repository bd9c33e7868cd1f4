package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of comic/check_chapters_downloads and comic/chapters_downloads.
 */
data class DownloadRequestModel(
        @Json(name = "book_id") val bookId: Int,
        @Json(name = "chapter_ids") val chapterIds: IntArray
)
