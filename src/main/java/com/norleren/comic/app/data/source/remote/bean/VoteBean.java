/*
 * Carries a vote: the book id as a string, a vote count and a vote type, under snake_case Gson
 * keys.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class VoteBean {

  @SerializedName("book_id")
  public String bookId;
  @SerializedName("vote_num")
  public int quantity;
  @SerializedName("vote_type")
  public int type;

  public VoteBean(String bookId, int quantity, int type) {
    this.bookId = bookId;
    this.quantity = quantity;
    this.type = type;
  }

  /**
   * Leaves bookId null and both counts 0 for the caller to fill in.
   */
  public VoteBean() {
  }
}
