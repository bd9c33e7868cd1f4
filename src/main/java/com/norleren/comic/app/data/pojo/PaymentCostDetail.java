/*
 * One spending record for a chapter. Every field is a string, including the coin and premium
 * amounts from cost_coin and cost_premium, so callers must parse the numbers themselves.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class PaymentCostDetail {

    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("book_id")
    public String bookId;
    @SerializedName("book_name")
    public String bookName;
    @SerializedName("author_name")
    public String author;
    @SerializedName("chapter_id")
    public String chapterId;
    @SerializedName("chapter_title")
    public String chapterTitle;
    /**
     * An absent amount stays null rather than zero, since these fields are strings.
     */
    @SerializedName("cost_coin")
    public String coin;
    @SerializedName("cost_premium")
    public String premium;
    // 消费方式
    @SerializedName("cost_channel")
    public String channel;
    @SerializedName("cost_from")
    public String from;
    // 消费时间
    @SerializedName("cost_time")
    public String time;
    // 消费类型
    @SerializedName("cost_type")
    public String costType;

}
