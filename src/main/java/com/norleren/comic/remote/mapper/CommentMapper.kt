/*
 * Converts a comment model into the Comment DTO, mapping an attached chapter through ChapterMapper
 * and each reply recursively through this same mapper. Null chapter and reply values stay null.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.Comment
import com.norleren.comic.remote.model.CommentModel

object CommentMapper {
    /**
     * Several fields change name: commentId takes id, replyCount takes voteCount, level takes
     * userCoinTotal and replyTotal takes isVip.
     */
    fun map(type: CommentModel): Comment =
        Comment(
            commentId = type.id,
            userId = type.userId,
            content = type.content,
            time = type.time,
            userNick = type.userNick,
            userVipLevel = type.userVipLevel,
            avatar = type.avatar,
            target = type.target,
            replyCount = type.voteCount,
            isGood = type.isGood,
            isTop = type.isTop,
            level = type.userCoinTotal,
            chapter = type.chapter?.let { ChapterMapper.map(it) },
            replies = type.reply?.map { CommentMapper.map(it) },
            replyTotal = type.isVip,
        )
}
