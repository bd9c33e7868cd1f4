/*
 * Wraps a single book id, which Gson writes under the key book_id.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class FavoriteBean {
  @SerializedName("book_id")
  public int bookId;

  public FavoriteBean(int bookId) {
    this.bookId = bookId;
  }
}
