/*
 * Result of a chapter subscription: coin, counts of subscribed and charged chapters, and the first
 * and last chapter's id and name.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class SubscribeResult {

    @SerializedName("coin")
    public int coin;
    /**
     * subscribedCount and costCount are separate counts from the server.
     */
    @SerializedName("subscribed_count")
    public int subscribedCount;
    @SerializedName("cost_count")
    public int costCount;
    // 第一章名字
    @SerializedName("start_chapter_name")
    public String startChpaterName;
    // 结束章名字
    @SerializedName("end_chapter_name")
    public String endChapterName;
    // 第一章id
    @SerializedName("start_chapter_id")
    public int startChapterId;
    // 最终章id
    @SerializedName("end_chapter_id")
    public int endChpaterId;

}
