/*
 * Fills the reader fragment's six view fields by looking up each id in the given root view. When a
 * required view is missing or has the wrong type, Utils names the field in its failure message.
 * unbind nulls the same fields and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.norleren.comic.reader;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.StatusLayout;

public class ComicReaderFragment_ViewBinding implements Unbinder {
  private ComicReaderFragment target;

  /**
   * source must be the inflated layout root, and the fragment's view fields stay null until this
   * constructor runs.
   */
  public ComicReaderFragment_ViewBinding(ComicReaderFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNightCover = Utils.findRequiredView(source, R.id.comic_reader_night_cover, "field 'mNightCover'");
    target.mShareView = Utils.findRequiredView(source, R.id.reader_toolbar_share, "field 'mShareView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comic_list, "field 'mRecyclerView'", ComicList.class);
    target.mStatusLayout =
        Utils.findRequiredViewAsType(source, R.id.comic_reader_status, "field 'mStatusLayout'", StatusLayout.class);
    target.mControllerView = Utils.findRequiredViewAsType(source, R.id.comic_reader_controller, "field 'mControllerView'",
        PageControllerView.class);
  }

  @Override public void unbind() {
    ComicReaderFragment target = this.target;
    // The cleared target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNightCover = null;
    target.mShareView = null;
    target.mRecyclerView = null;
    target.mStatusLayout = null;
    target.mControllerView = null;
  }
}
