/*
 * Binds six views of a ComicReaderFragment's layout into its fields on construction and clears
 * them again in unbind. The constructor looks up each view under source by resource id through
 * butterknife.a.b_2; the calls that also pass a class return a typed view, while the night cover
 * and share view are kept as plain View. unbind is meant to run once, after construction.
 */
package com.norleren.comic.app.experiment.reader;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.component.reader.ComicList;
import com.norleren.comic.app.component.reader.PageControllerView;
import com.norleren.comic.app.widget.StateView;

/**
 * ComicReaderFragment实验性阅读器 视图
 */

public class ComicReaderFragment_ViewBinding implements Unbinder {
  private ComicReaderFragment target;
  public ComicReaderFragment_ViewBinding(ComicReaderFragment target, View source) {
    this.target = target;
    target.mToolbar = butterknife.a.b_2.b(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mNightCover = butterknife.a.b_2.a(source, R.id.comic_reader_experiment_night_cover, "field 'mNightCover'");
    target.mShareView = butterknife.a.b_2.a(source, R.id.reader_toolbar_share, "field 'mShareView'");
    target.mRecyclerView = butterknife.a.b_2.b(source, R.id.comic_list, "field 'mRecyclerView'", ComicList.class);
    target.mStatusLayout = butterknife.a.b_2.b(source, R.id.comic_reader_experiment_status, "field 'mStatusLayout'", StateView.class);
    target.mControllerView = butterknife.a.b_2.b(source, R.id.comic_reader_experiment_controller, "field 'mControllerView'", PageControllerView.class);
  }

  @Override
  public void unbind() {
    ComicReaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means any later unbind call fails the null
    // check above and throws.
    this.target = null;

    target.mToolbar = null;
    target.mNightCover = null;
    target.mShareView = null;
    target.mRecyclerView = null;
    target.mStatusLayout = null;
    target.mControllerView = null;
  }
}
