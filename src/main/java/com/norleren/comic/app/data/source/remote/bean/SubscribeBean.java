/*
 * Describes a chapter subscription for a book: a starting chapter id, a limit and a
 * whole-subscribe flag.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class SubscribeBean {
  @SerializedName("book_id")
  public int bookId;
  @SerializedName("start_chapter_id") public int start;
  @SerializedName("limit") public int limit;
  @SerializedName("whole_subscribe") public int whole;

  /**
   * whole is not set here, so it stays 0 unless assigned later.
   */
  public SubscribeBean(int bookId, int start, int limit) {
    this.bookId = bookId;
    this.limit = limit;
    this.start = start;
  }
}
