/*
 * Deprecated cost summary per book. book has no SerializedName, so Gson fills it from a nested
 * object under the key "book".
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class PaymentCost {

    @SerializedName("user_id")
    public String userId;
    @SerializedName("book_id")
    public String bookId;
    @SerializedName("cost_type")
    public String type;
    @SerializedName("cost_time")
    public String time;
    @SerializedName("cost_num")
    public int chapterCount;
    @SerializedName("total_cost_coin")
    public int totalCoin;
    @SerializedName("total_cost_premium")
    public int totalPremium;
    public Book book;

}
