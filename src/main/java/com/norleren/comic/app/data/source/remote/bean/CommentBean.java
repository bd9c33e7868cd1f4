/*
 * Carries a book id, comment text and comment type, which Gson writes under snake_case keys.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class CommentBean {

  @SerializedName("book_id") public int bookId;
  @SerializedName("comment_content") public String content;
  @SerializedName("comment_type") public int type;
}
