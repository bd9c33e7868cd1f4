/*
 * Comment record that nests its replies as Comment objects and may reference a Chapter.
 */
package com.norleren.comic.dto

data class Comment(
    val commentId: Int,
    val userId: Int,
    val content: String,
    val time: String,
    val userNick: String,
    val userVipLevel: String,
    val avatar: String,
    val target: String,
    val replyCount: Int,
    val isGood: String,
    val isTop: String,
    val level: Int,
    val chapter: Chapter?,
    val replies: List<Comment>?,
    val replyTotal: Int,
) {
    /**
     * Declared in the body, so it is always 0 and is left out of equals, hashCode, toString and
     * copy.
     */
    val flags = 0
}
