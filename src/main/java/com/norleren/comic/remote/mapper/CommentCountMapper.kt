/*
 * Wraps the count of a comment-count response in the BookCount DTO.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.BookCount
import com.norleren.comic.remote.model.CommentCountModel

object CommentCountMapper {
    fun map(type: CommentCountModel): BookCount =
        BookCount(
            count = type.count,
        )
}
