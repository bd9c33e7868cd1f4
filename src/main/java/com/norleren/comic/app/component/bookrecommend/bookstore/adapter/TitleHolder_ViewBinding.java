/*
 * Binds TitleHolder's name, chronometer, hint and space fields and clears them on unbind. All four
 * lookups are required, so a view missing any id fails when the holder is built, as does a name or
 * chronometer view of another class. hint and space are taken as plain View with no type check.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.LimitChronometer;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  public TitleHolder_ViewBinding(TitleHolder target, View source) {
    this.target = target;

    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_title_name, "field 'name'", TextView.class);
    target.chronometer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_title_chronometer, "field 'chronometer'", LimitChronometer.class);
    target.hint = butterknife.internal.Utils.findRequiredView(source, R.id.store_item_title_hint, "field 'hint'");
    target.space = butterknife.internal.Utils.findRequiredView(source, R.id.store_item_space, "field 'space'");
  }

  @Override
  public void unbind() {
    TitleHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.chronometer = null;
    target.hint = null;
    target.space = null;
  }
}
