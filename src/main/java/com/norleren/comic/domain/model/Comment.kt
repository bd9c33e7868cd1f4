/*
 * A reader comment on a book, with author details, like count, flags, the chapter it belongs to
 * and nested replies; likes and liked can change after creation.
 */
package com.norleren.comic.domain.model

/**
 * 评论
 */
class Comment constructor(
    /** 评论id  */
    val commentId: Int,
    private val bookId: Int,
    /** 内容  */
    val content: String,
    /** 评论时间  */
    val time: String,
    /**
     * 用户昵称
     */
    val userNick: String,
    private val userVipLevel: String,
    /**
     * 用户头像路径
     */
    val avatar: String,
    private val target: String,
    /** 点赞数  */
    var likes: Int,
    /** 是否是精华评论  */
    val isGood: String,
    /** 是否热门评论  */
    val isTop: String,
    private val floor: Int,
    /**
     * 评论对应的章节
     */
    val chapter: Chapter?,
    /** 回复  */
    val replies: List<Comment>?,
    private val pageIndex: Int,
    private val pageSize: Int
) {
    /**
     * Starts false for every comment because no constructor argument sets it, so callers mark it
     * afterwards.
     */
    var liked: Boolean = false

}
