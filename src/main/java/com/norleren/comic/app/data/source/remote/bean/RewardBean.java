/*
 * Names a book and a coin amount; only bookId is renamed, to book_id, for Gson.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class RewardBean {
  @SerializedName("book_id")
  public int bookId;
  public int coin;

  public RewardBean(int bookId, int coin) {
    this.bookId = bookId;
    this.coin = coin;
  }
}
