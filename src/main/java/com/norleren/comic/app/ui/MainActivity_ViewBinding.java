/*
 * Finds R.id.main_home_navigation in the given view (the window's decor view by default) and
 * assigns it to the activity's mNavigationView as a BottomNavigationView. unbind clears both that
 * field and the stored target, and a second unbind throws IllegalStateException.
 */
package com.norleren.comic.app.ui;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_home_navigation, "field 'mNavigationView'",
        BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
  }

}
