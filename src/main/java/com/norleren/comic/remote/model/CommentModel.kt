package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A book comment, with the chapter it is about and its replies.
 */
data class CommentModel(
        @Json(name = "comment_id") val id: Int = 0,
        @Json(name = "user_id") val userId: Int = 0,
        @Json(name = "comment_content") val content: String = "",
        @Json(name = "comment_time") val time: String = "",
        @Json(name = "user_nick") val userNick: String = "",
        @Json(name = "user_vip_level") val userVipLevel: String = "",
        @Json(name = "user_avatar") val avatar: String = "",
        @Json(name = "comment_target") val target: String = "",
        @Json(name = "vote_num") val voteCount: Int = 0,
        @Json(name = "comment_good") val isGood: String = "",
        @Json(name = "comment_top") val isTop: String = "",
        @Json(name = "user_coin_total") val userCoinTotal: Int = 0,
        val chapter: ChapterModel? = null,
        val reply: List<CommentModel>? = null,
        @Json(name = "is_vip") val isVip: Int = 0
)
