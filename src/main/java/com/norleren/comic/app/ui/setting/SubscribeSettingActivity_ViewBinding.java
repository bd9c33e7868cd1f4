/*
 * Looks up the toolbar and the RecyclerView of a SubscribeSettingActivity by id and nulls both
 * again in unbind. Each lookup throws when its id is missing, and a second unbind throws
 * IllegalStateException.
 */
package com.norleren.comic.app.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class SubscribeSettingActivity_ViewBinding implements Unbinder {
  private SubscribeSettingActivity target;

  public SubscribeSettingActivity_ViewBinding(SubscribeSettingActivity target) {
    // The search root defaults to the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeSettingActivity_ViewBinding(SubscribeSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.auto_subscribe_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubscribeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
