/*
 * Names a book, a starting chapter id and a list of chapter ids, which Gson writes under
 * snake_case keys.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadBean {
  @SerializedName("book_id")
  public int bookId;
  @SerializedName("start_chapter_id")
  public int startChapterId;
  @SerializedName("chapter_ids")
  public List<Integer> ids;
}
