/*
 * Common base for the store's book adapters used with vlayout's DelegateAdapter; each subclass
 * replaces its whole book list through setData.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import com.norleren.comic.domain.model.Book;

import java.util.List;

public abstract class StoreBookAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<StoreBookHolder> {
  private int placeholderColor = 0xff999999;

  public abstract void setData(List<Book> books);
}
