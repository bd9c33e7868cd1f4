/*
 * Holds two lists of ids; the constructor takes ids first and delete second.
 */
package com.norleren.comic.app.data.source.remote.bean;

import java.util.List;

public class SyncBean {
  public List<Integer> delete;
  public List<Integer> ids;

  public SyncBean(List<Integer> ids, List<Integer> delete) {
    this.delete = delete;
    this.ids = ids;
  }
}
