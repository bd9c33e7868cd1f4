/*
 * Fills a TitleHolder's name, chronometer and hint fields from its item view on construction, and
 * nulls them in unbind. A second unbind throws IllegalStateException, because the target was
 * cleared by the first.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.ui.bookstore.comicstore.widget.LimitChronometer;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  public TitleHolder_ViewBinding(TitleHolder target, View source) {
    this.target = target;

    target.name = Utils.b(source, R.id.store_item_title_name, "field 'name'", TextView.class);
    target.chronometer = Utils.b(source, R.id.store_item_title_chronometer, "field 'chronometer'", LimitChronometer.class);
    // The hint field is a plain View, so its lookup takes no class argument, unlike the name and
    // chronometer lookups.
    target.hint = Utils.a(source, R.id.store_item_title_hint, "field 'hint'");
  }

  @Override
  public void unbind() {
    // The local copy lets the guard run and this.target be cleared before any field is nulled.
    TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.chronometer = null;
    target.hint = null;
  }
}
