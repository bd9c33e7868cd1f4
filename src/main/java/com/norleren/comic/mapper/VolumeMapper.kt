/*
 * Converts a data-layer Comment into the domain Comment, converting an attached chapter through
 * DetailMapper and the replies through this same method.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Comment

object VolumeMapper {
    /**
     * Recursion depth equals reply nesting depth; a null chapter or null replies list stays null,
     * and each reply's own replies are converted the same way.
     */
    fun toDomain(dto: com.norleren.comic.data.dto.Comment): Comment {
        return Comment(
            commentId = dto.commentId,
            bookId = dto.userId,
            content = dto.content,
            time = dto.time,
            userNick = dto.userNick,
            userVipLevel = dto.userVipLevel,
            avatar = dto.avatar,
            target = dto.target,
            likes = dto.replyCount,
            isGood = dto.isGood,
            isTop = dto.isTop,
            floor = dto.level,
            chapter = dto.chapter?.let { DetailMapper.toDomain(it) },
            // replies are comments themselves and are mapped recursively
            replies = dto.replies?.map { toDomain(it) },
            pageIndex = dto.replyTotal,
            pageSize = dto.flags
        )
    }
}
