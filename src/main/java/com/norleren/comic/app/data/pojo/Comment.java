/*
 * Comment from the server with author details, plus a reply list of the same type, so replies nest
 * into a tree.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {

    @SerializedName("comment_id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("comment_target")
    public String target;
    @SerializedName("comment_content")
    public String content;
    /**
     * isGood and isTop arrive as strings, not booleans, so callers compare their text.
     */
    @SerializedName("comment_good")
    public String isGood;
    @SerializedName("comment_top")
    public String isTop;
    @SerializedName("comment_time")
    public String time;

    @SerializedName("is_author")
    public int isAuthor;
    @SerializedName("is_vip")
    public int isVip;
    @SerializedName("vote_num")
    public int voteCount;
    @SerializedName("user_nick")
    public String userNick;
    @SerializedName("user_avatar")
    public String avatar;
    @SerializedName("user_vip_level")
    public String userVipLevel;
    @SerializedName("user_coin_total")
    public int userCoinTotal;

    @SerializedName("reply")
    public List<Comment> reply;
    @SerializedName("chapter")
    public Chapter chapter;

    /**
     * liked has neither SerializedName nor transient, so Gson reads and writes it under the key
     * "liked".
     */
    public boolean liked;

}
